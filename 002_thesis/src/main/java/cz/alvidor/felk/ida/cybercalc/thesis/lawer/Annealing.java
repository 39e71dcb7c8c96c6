/*
 * Improves an already valid lock-chart solution by simulated annealing. The constructor puts each
 * key's fixed shape into shapes, into the planes of every lock in its eigen list, and into the
 * global planes gvl. call then repeats step: pick a key, draw a nearby shape that keeps all
 * blocking constraints, and move to it when the measure on gvl drops or when boiling lets a worse
 * move through. move keeps shapes, planes and gvl in step, and the returned Result wraps those
 * same arrays.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lawer;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Key;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Lock;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Planes;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.PlanesFix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.math.Combinatorics;

import io.github.cernoch.executioner.Call;
import io.github.cernoch.matrixprint.io.Printer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

public class Annealing implements Call<Result, InterruptedException> {


    public final Task task;

    public final Shape[]  shapes;
    public final Planes[] planes;
    public final Planes   gvl;

    public static final int MAX_ITERATIONS = 1000000;
    public static final int MAX_STEADINESS = 1000;

    private Shape shape(Key key) {
        return shapes[key.id];
    }

    private Planes planes(Lock lock) {
        return planes[lock.id];
    }

    public final Planes  gvl( ) {
        return  gvl;
    }

    // Amount of heat added in each step
    public final double dissipation;

    // Heat level at which the annealing stops
    public static final double ABSOLUTE_ZERO = -Math.log10(Double.MIN_VALUE);

    // Maximum number of tries to find a valid candidate in one step
    public static final int VALIDITY_ATTEMPTS = 100;

    private final Random random;
    private final Printer logger;

    public Annealing(Task task) {
        this(task, 0.95);
    }

    public Annealing(Task task, double dissipation) {
        this(task,
                0, dissipation,
                PlanesFix::enterings, null);
    }

    public Annealing(
            Task task, int seed,
            double dissipation,
            Function<Planes, Integer> measure,
            Printer logger) {

        this.task = task;
        this.logger = logger;
        this.random = new Random(seed);
        // Heat is kept as a base-10 exponent: with the default 0.95 each step adds about 0.0223,
        // and ABSOLUTE_ZERO, about 323.3, is reached after roughly 14,500 steps.
        this.dissipation = -Math.log10(dissipation);
        this.measure = measure;
        this.shapes = new Shape [task.keys . length];
        this.planes = new Planes[task.locks.length];
        this.gvl = new Planes(task);

        for (Lock lock : task.locks) {
            planes[lock.id] = new Planes(task);
        }

        for (Key key : task.keys) {
            if (key.fix == null)
                throw new IllegalArgumentException(
                        "All keys must be solved.");

            shapes[key.id] = key.fix;
            gvl.add(key.fix);

            for (Lock lock : key.eigen) {
                planes[lock.id].add(key.fix);
            }
        }
        if (!valid())
            throw new IllegalArgumentException(
                    "Solution is invalid: " + problematic);
    }

    // Should the algorithm
    // boil and allow moving
    // to a "worse" state?
    private double heat = 0;
    /**
     * Accepts with probability 10^-heat, since heat < -log10(u) exactly when u < 10^-heat; after n
     * steps that is dissipation^n, e.g. 0.95^100 ≈ 0.006.
     */
    private boolean boiling() {
        return heat < -Math.log10(random.nextDouble());
    }


    private long started = System.currentTimeMillis();
    private int iteration = 0;
    private int steady = 0;

    private static final String LOG_FORMAT =
            "%5s;" + // iteration number
            "%8s;" + // inverse of heat exponent
            "%8s;" + // time elapsed since start
            "%8s;" + // the key which will be moved
            "%12s;" + // the location to which it is moved
            "%7s;" + // enterings
            "%7s"; // total prefix

    private static final DecimalFormat HEAT_EXPONENT_FORMAT;

    static {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.GERMAN);
        dfs.setDecimalSeparator('.');
        dfs.setGroupingSeparator(',');
        // German symbols with the separators forced to '.' and ','; a value of about 0.599 prints
        // as 5.99E-1.
        HEAT_EXPONENT_FORMAT = new DecimalFormat("0.00E0", dfs);
    }

    private final Function<Planes, Integer> measure;

    @Override
    public Result call() {
        // The column header is printed only before the first iteration, so a second call on the
        // same object continues without it.
        if (iteration == 0 && logger != null) {
            logger.a(String.format(LOG_FORMAT,
                    "iter", "heat", "time", "key", "shape", "enters", "prefix"
            )).nl();
        }

        started = System.currentTimeMillis();
        // Stops on interrupt, when step gives up, after MAX_ITERATIONS steps, or after
        // MAX_STEADINESS rejected moves in a row; Thread.interrupted also clears the flag.
        while (!Thread.interrupted()
                && step()
                && iteration < MAX_ITERATIONS
                && steady    < MAX_STEADINESS
        ) {}
        return new Result(shapes, planes, gvl);
    }

    private synchronized boolean step() {
        iteration ++;
        heat += dissipation;
        if (heat > ABSOLUTE_ZERO) return false;

        int attempts = 0;
        Key   assignee;
        Shape candidate;
        boolean validity;
        do {
            // Allows up to VALIDITY_ATTEMPTS draws. A candidate equal to the current shape is
            // redrawn because moving to it would change nothing.
            if (attempts ++ >= VALIDITY_ATTEMPTS)
                return false;
            assignee  = assignee();
            candidate = candidate(assignee);
            validity = valid(assignee, candidate);
        } while (!validity || shape(assignee).equals(candidate));

        // An accepted move of either kind resets steady.
        if (improves(assignee, candidate) || boiling()) {
            move(assignee, candidate);
            log(assignee, candidate);
            steady = 0;
        } else {
            steady ++;
        }

        return true;
    }

    private Key assignee() {
        // While problematic keys exist, four draws in five start at a random index in the set and
        // return the first key from there on that is still invalid. Otherwise, or if none is
        // found, a key is picked uniformly.
        if (!problematic.isEmpty() && random.nextInt(5) != 0) {
            int order = random.nextInt(problematic.size());
            Iterator<Key> iter = problematic.iterator();
            while (iter.hasNext()) {
                Key key = iter.next();
                if (-- order < 0 && !valid(key)) {
                    return key;
                }
            }
        }
        return task.keys[random.nextInt(task.keys.length)];
    }

    private Shape candidate(Key assignee) {
        // The number of changed positions grows while boiling succeeds, so hot phases make larger
        // jumps. The loop below runs dimensions + 1 times, and a draw may keep the same depth.
        int dimensions = 1;
        while (dimensions < task.pos() && boiling()) {
            dimensions ++;
        }

        Shape curr = shape(assignee);

        for (int dim = 0; dim <= dimensions; dim++) {

            int id = curr.id();
            int pos = random.nextInt(task.pos());
            int oldDepth = curr.dat(pos);
            int newDepth = random.nextInt(task.depths());
            int radix = Combinatorics.power(task.depths(), pos);
            // Treats the id as a base-depths number whose digit at pos is dat(pos): with depths 4,
            // id 20 (digits 0,1,1) with pos 1 changed from 1 to 3 becomes 20 + 4·2 = 28.
            int newId = id + radix * (newDepth - oldDepth);

            curr = new Shape(newId, task);
        }
        return curr;
    }

    private void move(Key assignee, Shape candidate) {
        for (Lock lock: assignee.eigen) {
            planes(lock).add(candidate);
            planes(lock).del(shape(assignee));
        }
        gvl.add(candidate);
        gvl.del(shape(assignee));
        // shapes is updated last because the del calls above look up the old shape through it.
        shapes[assignee.id] = candidate;
    }

    private void log(Key assignee, Shape candidate) {
        if (logger == null) return;
        logger.a(String.format(LOG_FORMAT,
                        String.format("%d", iteration),
                        HEAT_EXPONENT_FORMAT.format(Math.pow(10, -heat)),
                        String.format("%d", (System.currentTimeMillis() - started)),
                        String.format("\"%04d\"", assignee.id),
                        String.format("\"%s\"", candidate),
                        String.format("%d", gvl.enterings()),
                        String.format("%d", gvl.prefix())
        )).nl();
    }

    private boolean improves(Key assignee, Shape candidate) {

        // Swaps the candidate into gvl, measures, and swaps back. Only a strictly smaller value
        // counts, so ties must rely on boiling.
        int before = measure.apply(gvl);
        gvl.add(candidate);
        gvl.del(shape(assignee));

        int after = measure.apply(gvl);
        gvl.add(shape(assignee));
        gvl.del(candidate);

        return before > after;
    }



    private final Set<Key> problematic = new HashSet<>();

    private boolean valid() {
        for (Key key : task.keys) {
            if (valid(key))
                problematic.remove(key);
            else
                problematic.add(key);
        }
        return problematic.isEmpty();
    }

    /**
     * A key is valid when none of its eigen locks' planes block its shape and each of its block
     * locks' planes does.
     */
    private boolean valid(Key key) {
        for (Lock eigen: key.eigen) {
            if (planes(eigen).blocked(shape(key)))
                return false;
        }
        for (Lock eigen: key.block) {
            if (!planes(eigen).blocked(shape(key)))
                return false;
        }
        return true;
    }

    /**
     * Checks the candidate against the assignee's block locks. Then, for each eigen lock, it swaps
     * the candidate into that lock's planes and confirms that every key the lock must block is
     * still blocked.
     */
    private boolean valid(Key assignee, Shape candidate) {

        for (Lock lock: assignee.block) {
            if (!planes(lock).blocked(candidate))
                return false;
        }
        for (Lock lock: assignee.eigen) {
            planes(lock).add(candidate);
            planes(lock).del(shape(assignee));
            try {

                for (Key block: lock.block) {
                    if (!planes(lock).blocked(shape(block))) {
                        return false;
                    }
                }
            } finally {
                // finally restores the planes even on the early return above, so a rejected
                // candidate leaves the planes as they were.
                planes(lock).add(shape(assignee));
                planes(lock).del(candidate);
            }
        }
        return true;
    }
}
