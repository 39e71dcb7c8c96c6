/*
 * Depth-first search that gives each key, in index order, a Shape numbered 0 to codes-1, keeping
 * the per-lock planes and the global gvl in step with the current assignment. call() loops as
 * follows: it unassigns the current key's shape and takes the next candidate, repeating while the
 * candidate breaks a blocking rule. It then moves forward when a shape was found, or back when the
 * candidates run out. Keys above the cursor always hold null shapes, so validity checks only ever
 * see keys that are already assigned.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.search;

import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Result;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Key;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Lock;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Planes;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.math.Combinatorics;

import io.github.cernoch.executioner.Call;
import io.github.cernoch.matrixprint.io.Printer;
import io.github.cernoch.matrixprint.io.PrinterFromPrintStream;

import static java.lang.String.format;

/**
 * A generic backtracking algorithm to generate a chek
 * of a concrete <em>calculus</em>.
 */
public class Backtracker
        implements Call<Result, InterruptedException> {

    public final Task task;
    protected final Shape[] shapes;
    protected final Planes[] planes;
    protected final Planes gvl;
    protected final int codes;

    /**
     * Besides one Planes per lock, gvl collects every assigned shape. codes is depths^pos, e.g.
     * depth 2 and 4 positions give 16.
     */
    public Backtracker(Task task) {

        this.task = task;
        this.shapes = new Shape[task.keys.length];
        this.planes = new Planes[task.locks.length];
        this.codes = Combinatorics.power(task.depths(), task.pos());

        this.gvl = new Planes(task);
        for (int lock = 0; lock < planes.length; lock++)
            planes[lock] = new Planes(task);
    }

    /**
     * Cursor over task.keys; it ends at -1 when no assignment exists, or at keys.length when every
     * key has a shape.
     */
    protected int key = 0;

    @Override
    public synchronized Result call() throws InterruptedException {
        while (!done()) {
            // Checked once per key step, so a long search can be stopped by interrupting its
            // thread; the check also clears the interrupted flag.
            if (Thread.interrupted()) throw new InterruptedException();
            // Replaces the current key's shape with successive candidates until one passes valid()
            // or next() returns null.
            do {
                unassign();
                reassign();
            } while (retry());
            proceed();
        }
        return result();
    }

    public boolean done() {
        return key < 0 || key >= task.keys.length;
    }

    protected Result result() {
        // Only a forward exit yields a Result; key -1 means the whole tree was searched without
        // success, which gives null.
        if (key >= task.keys.length) {
            return new Result(shapes, planes, gvl);
        }
        return null;
    }

    /**
     * shapes[key] is left in place, because next() continues from its id. It is only removed from
     * gvl and the eigen planes.
     */
    protected void unassign() {
        if (shapes[key] != null) {
            gvl.del(shapes[key]);
            for (Lock eigen : task.keys[key].eigen) {
                planes[eigen.id].del(shapes[key]);
            }
        }
    }

    protected void reassign() {
        Shape shape = next();
        shapes[key] = shape;
        if (shape != null) {
            gvl.add(shape);
            for (Lock eigen : task.keys[key].eigen)
                planes[eigen.id].add(shape);
        }
    }

    /**
     * Candidates follow shape ids in order: a key with no shape starts at 0, otherwise it
     * continues from its last id; with 16 codes, id 15 yields null, which signals backtracking.
     */
    protected Shape next() {
        int old = -1;
        if (shapes[key] != null) old = shapes[key].id();
        if (old + 1 < codes)
            return new Shape(old + 1, task);
        return null;
    }

    /**
     * A null shape is never retried, so the loop ends and proceed() moves back.
     */
    protected boolean retry() {
        return shapes[key] != null && !valid(task.keys[key]);
    }

    protected void proceed() {
        if (PRINT_LOGS) log();
        // A key left behind keeps the null shape set by reassign(), so returning to it later
        // restarts its candidates at id 0.
        if (shapes[key] != null)
            key++; else
            key--;
    }

    /**
     * Checks two directions: that the key's shape is blocked by each lock it must not open, and
     * that each lock it opens, whose planes now include the new shape, still blocks every key
     * listed as blocked by it.
     */
    private boolean valid(Key key) {
        if (shapes[key.id] == null) {
            return true;
        }
        for (Lock block : key.block) {
            if (!valid(key, block))
                return false;
        }
        for (Lock eigen : key.eigen) {
            for (Key block : eigen.block) {
                if (!valid(block, eigen))
                    return false;
            }
        }
        return true;
    }

    private boolean valid(Key key, Lock lock) {
        Shape shape = shapes[key.id];
        // Keys not yet assigned pass, so a constraint against a later key is checked when that key
        // gets its shape.
        if (shape == null) {
            return true;
        }
        return planes[lock.id].blocked(shape);
    }

    protected final Printer logger =
            new PrinterFromPrintStream(System.err);
    /**
     * Static, so switching it on enables logging for every Backtracker and Optimizer at once.
     */
    protected static boolean PRINT_LOGS = false;

    /**
     * Writes one line per step: the key number padded to four digits, an indent that grows with
     * the key, the shape right-aligned to pos() columns, trailing padding that shrinks with the
     * key, then any extra fields such as those from Optimizer.
     */
    protected void log(String... additional) {
        if (!PRINT_LOGS || logger == null) return;

        logger.a(format("%04d", key));
        for (int i = 0; i <= key; i++)
            logger.a("  ");
        String format = format("%%%ds", task.pos());
        logger.a(format(format, shapes[key]));

        for (int i = key; i < task.keys.length; i++)
            logger.a("  ");
        for (String add : additional)
            logger.a(add);
        logger.nl();
    }
}
