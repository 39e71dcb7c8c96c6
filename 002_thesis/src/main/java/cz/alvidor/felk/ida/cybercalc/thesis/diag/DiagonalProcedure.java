/*
 * Generates a random key mechanism from a seed, enumerates every shape it allows, picks one shape
 * as the general key G, and builds diagonal charts in which each own key opens only its own lock
 * while G opens every lock. solve() grows such a chart one key at a time with a pluggable choice
 * heuristic: first in the set, random, or guided by the sag histogram. greedyIG() and bForceIG()
 * instead hand a graph of incompatible shapes, filled by Independence, to a greedy or an exact
 * independent-set search. The histogram counts, for each shape, how many positions it shares with
 * G. All random draws share one Random, so the results depend on the order in which the methods
 * are called.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.diag;

import cz.alvidor.felk.ida.cybercalc.thesis.data.IntList;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.KeyBuilder;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Planes;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Solution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

/**
 * This class wraps all handling and experiments with the diagonal key spawner procedure
 */
public class DiagonalProcedure {
    /**
     * Seed of rand; one seed reproduces the mechanism, G and the random picks, as long as the
     * methods are called in the same order.
     */
    public final int seed;
    private final Random rand;
    private final KeyBuilder mech;
    public final boolean plain;
    /**
     * Every shape the mechanism enumerates, in a set that cannot be modified; G is one of them.
     */
    public final Set<Shape> available;
    /**
     * Index of G in the enumeration list, or -1 when the mechanism yields no shape.
     */
    private final int generalID;
    private final Shape general;
    /**
     * One entry per sag value from 0 to pos, each holding the number of shapes (G included) that
     * share that many positions with G, sorted by the natural order of SameAsGeneral.
     */
    private final List<SameAsGeneral> sags;

    public KeyBuilder mech() { return mech; }
    public int availables() { return available.size(); }
    public List<SameAsGeneral> sags() { return Collections.unmodifiableList(sags); }

    public DiagonalProcedure(final int seed) throws InterruptedException {
        this.seed = seed;
        rand = new Random(seed);
        // About one seed in five gives plain mechanics, since nextInt(100) is uniform over 0..99.
        plain = rand.nextInt(100) < 20;
        int positions = rand.nextInt(6)  + 1;  /* [1,6] */
        int depths = rand.nextInt(7) + 3;      /* [3,9] */
        if (!plain) {
            mech = new KeyBuilder(
                    positions, depths,                                    // pos, depth
                    rand.nextInt(depths), rand.nextInt(depths),           // jump, gain
                    rand.nextInt(positions) + 1, rand.nextInt(positions) + 1); // contour, plateau
        } else {
            // Plain mechanics use jump depths-1, gain 0, and contour and plateau equal to the
            // position count; DiagonalResult.plain() tests for exactly these values.
            mech = new KeyBuilder(positions, depths,
                    depths - 1 /*jump*/, 0 /*gain*/,
                    positions, positions);
        }
        // A list is kept next to the set because G is drawn by index, and a HashSet has none.
        List<Shape> shapes = new ArrayList<>();
        mech.forEach(s -> shapes.add(s));
        available = Collections.unmodifiableSet(new HashSet<>(shapes));

        if (available.size() > 0) {
            generalID = rand.nextInt(available.size());
            general = shapes.get(generalID);

            // Sized pos+1 so that sag values 0..pos each get a slot; values with a count of 0
            // still get an entry in sags, which cleverly() walks through.
            final int[] sagSize = new int[mech.pos() + 1];
            shapes.stream().mapToInt(general::sag).forEach(x -> sagSize[x]++);

            sags = new ArrayList<>();
            for (int sag = 0; sag < sagSize.length; sag++) {
                sags.add(new SameAsGeneral(sag, sagSize[sag]));
            }
            Collections.sort(sags);
        } else {
            generalID = -1;
            general = null;
            sags = new ArrayList<>();
        }
    }

    /**
     * True for 11 to 19999 shapes.
     */
    public boolean suitable() {
        return availables() > 10 && availables() < 20000;
    }

    /**
     * Takes the first shape in the HashSet's iteration order, which follows hashing and does not
     * use rand.
     */
    public DiagonalSolution fromzero() {
        return solve(domain->domain.iterator().next());
    }

    /**
     * Skips a uniform count of 0..size-1 shapes in iteration order and takes the next one; solve()
     * calls this only while domain has elements, so nextInt never gets 0.
     */
    public DiagonalSolution randomly() {
        return solve(domain-> {
            final Iterator<Shape> iter = domain.iterator();
            for (int id = rand.nextInt(domain.size()); id > 0; id--) {
                iter.next();
            }
            return iter.next();
        });
    }

    /**
     * Prefers shapes whose sag with G comes earliest in sags; the exception is thrown only if no
     * domain shape matches any listed sag value.
     */
    public DiagonalSolution cleverly() {
        return solve(domain -> {
            final Iterator<SameAsGeneral> sagterator = sags.iterator();
            while (sagterator.hasNext()) {
                final int sag = sagterator.next().sag;
                for (Shape shape: domain) if (sag == general.sag(shape)) return shape;
            }
            throw new IllegalStateException("SAGs are not complete!");
        });
    }

    /**
     * Independence reports incompatible pairs of available shapes to the graph, the greedy
     * independent set becomes the own keys, and validate() checks the resulting chart.
     */
    public DiagonalSolution greedyIG() {
        final GreedyIndependent  graph = new GreedyIndependent(available);
        final Independence       builder = new Independence(available, general);
        builder.generate(graph);
        final List<Shape> solution = graph.isGreedily();
        return new DiagonalSolution(general, solution).validate();
    }

    /**
     * Like greedyIG(), but uses the exhaustive branch-and-bound search, whose answer is a list of
     * shape ids; it stops with InterruptedException when the thread is interrupted.
     */
    public DiagonalSolution bForceIG() throws InterruptedException {
        final ExactIndependent  graph = new ExactIndependent(available);
        final Independence      builder = new Independence(available, general);
        builder.generate(graph);
        return new DiagonalSolution(general, graph.isExactly()).validate();
    }

    /**
     * Repeats until no candidate is left: the heuristic picks a key, the lock holding G and that
     * key is recorded, and every shape that lock admits leaves the candidates. So does every
     * candidate whose own lock with G would admit an already chosen key. A single Planes, lock, is
     * reused for all trials and holds only G between them.
     */
    public DiagonalSolution solve(Function<HashSet<Shape>, Shape> heuristics) {
        final List<Shape> solKeys = new ArrayList<>();
        final Set<Integer> solKIDs = new HashSet<>();
        final List<Planes> solLocks = new ArrayList<>();

        final HashSet<Shape> domain = new HashSet<>(available);
        // G opens every lock, so it can never be an own key.
        domain.remove(general); // sure by default

        final Planes lock = new Planes(mech);
        lock.add(general);
        candidates:
        while (!domain.isEmpty()) {
            final Shape key = heuristics.apply(domain);
            // Holds because every add below is matched by a del before the next round.
            assert lock.enterings() == 1; // must be G only
            lock.add(key);

            // if the lock is opened by any of known keys
            for (int allowed = lock.start(); lock.goon(allowed); allowed = lock.next(allowed)) {
                // A chosen key admitted here would open the candidate's lock; the pruning at the
                // end of each round should already have removed such candidates, hence the assert.
                if (solKIDs.contains(allowed)) {
                    domain.remove(key);
                    lock.del(key);

                    assert false; // must not occur!
                    continue candidates;
                }
            }

            // key is used, mark it known. It cannot open anything right now
            solKIDs.add(key.id());
            // solKeys and solLocks grow together, so index i of each belongs to the same key, as
            // DiagonalSolution expects; the lock is stored as a new Planes because lock is edited
            // again below.
            solKeys.add(solKeys.size(), key);

            // make records about given key
            solLocks.add(new Planes(lock));

            // this lock is opened by given key
            for (int allowed = lock.start(); lock.goon(allowed); allowed = lock.next(allowed)) {
                // Every shape this lock admits, the key itself included, leaves the candidates;
                // removing the key here is what lets the loop end.
                domain.remove(new Shape(allowed, mech));
            }

            // see which keys opens this lock
            lock.del(key);
            // lock is back to G alone; each remaining candidate is tried as G plus that candidate,
            // and if that lock would admit a chosen key, the candidate is dropped.
            final Iterator<Shape> iter = domain.iterator();
            while (iter.hasNext()) {
                final Shape future = iter.next();
                // check whether the future key could be used there
                lock.add(future);
                // at least one shape must be known to open
                for (int allowed = lock.start(); lock.goon(allowed); allowed = lock.next(allowed)) {
                    if (solKIDs.contains(allowed)) {
                        iter.remove();
                        break;
                    }
                }
                lock.del(future);
            }
            // continue with another key
        }
        return new DiagonalSolution(general, solKeys, solLocks).validate();
    }

    /**
     * Counts the positions where both arrays hold the same depth; for example, general {1,2,3} and
     * key {1,0,3} give 2.
     */
    public static int sag(int[] general, int[] key) {
        assert general.length == key.length;
        int sag = 0;
        for (int pos = general.length - 1; pos >= 0; pos--) {
            if (general[pos] == key[pos]) {
                sag++;
            }
        }
        return sag;
    }

    private static boolean contains(int needle, int[] haystack) {
        for (int number : haystack) if (number == needle) return true;
        return false;
    }

    /**
     * True when, at each of the first mech.pos() positions, the shape's depth is one of the depths
     * listed for that position in planes.
     */
    private boolean enters(int[] shape, int[][] planes) {
        for (int pos = 0; pos < mech.pos(); pos++) {
            if (! contains(shape[pos], planes[pos])) {
                return false;
            }
        }
        return true;
    }

    /* == NESTED CLASSES == */

    public static class DiagonalSolution implements Matrix, Solution {
        /**
         * Diagonal chart: key 0 is G and opens every lock, and key i > 0 is ownKeys[i-1], which
         * opens only lock i-1, whose planes are locks[i-1].
         */
        private final Shape general;
        private final List<Shape> ownKeys;
        private final List<Planes> locks;

        /**
         * Both lists are fixed-size lists of ownKeys nulls from Arrays.asList, so their entries
         * can be set but not added.
         */
        public DiagonalSolution(int ownKeys) {
            this.general = null; // K000 must be added by hand
            this.ownKeys = Arrays.asList(new Shape[ownKeys]);
            this.locks = Arrays.asList(new Planes[ownKeys]);
        }

        /**
         * Turns each id in the list into a shape of G's mechanism and gives it a lock holding G
         * and that shape, keeping the list's order.
         */
        public DiagonalSolution(final Shape general, IntList own) {
            assert general != null;
            this.general = general;
            this.ownKeys = new ArrayList<>(own.size);
            this.locks = new ArrayList<>(own.size);
            for (; own != null; own = own.next) {
                final Shape shape = new Shape(own.element, general);
                final Planes planes = new Planes(general);
                planes.add(general); // G
                planes.add(shape);
                ownKeys.add(shape);
                locks.add(planes);
            }
        }

        public DiagonalSolution(final Shape general, final List<Shape> ownKeys) {
            assert general != null;
            assert ownKeys != null;
            this.general = general;
            this.ownKeys = ownKeys;
            this.locks = new ArrayList<>(ownKeys.size());
            for (final Shape shape: ownKeys) {
                final Planes planes = new Planes(general);
                planes.add(general); // G
                planes.add(shape);
                locks.add(planes);
            }
        }

        /**
         * Takes both lists as given; locks[i] must be the lock of ownKeys[i].
         */
        public DiagonalSolution(final Shape general, final List<Shape> ownKeys, final List<Planes> locks) {
            assert general != null;
            assert ownKeys != null;
            assert locks != null;
            assert locks.size() == ownKeys.size();
            this.general = general;
            this.ownKeys = ownKeys;
            this.locks = locks;
        }

        public int keys() { return ownKeys.size() + 1; }
        public int locks() { return locks.size(); }

        public String toString() {
            return "Diagonal(" + locks() + ")";
        }

        /**
         * Own keys are numbered from 0000, so key 1 is named 0000, like lock 0.
         */
        public String keyName(int key) {
            if (key == 0) {
                return "G";    // master key opens all locks
            } else {
                key--;
                return String.format("%04d", key);
            }
        }

        public String lockName(int lock) {
            return String.format("%04d", lock);
        }

        public boolean opens(int key, int lock) {
            if (key == 0) return true;
            return --key == lock;
        }

        public Shape keyShape(int key) {
            if (key == 0) return general;
            else key--;
            return ownKeys.get(key);
        }

        public Planes lockPlanes(int lock) {
            return locks.get(lock);
        }

        /**
         * Checks every key against every lock: a lock's planes must admit the key's id exactly
         * when the diagonal rule in opens() says so, otherwise ValidationFailed names the first
         * mismatching pair; returns this so it can be chained.
         */
        public DiagonalSolution validate() {
            for (int key = 0; key < keys(); key++) {
                for (int lock = 0; lock < locks(); lock++) {
                    final Shape shape = keyShape(key);
                    final Planes planes = lockPlanes(lock);
                    final boolean opens = planes.has(shape.id());
                    if (opens != opens(key, lock)) {
                        throw new ValidationFailed(this, key, lock);
                    }
                }
            }
            return this;
        }
    }
}
