package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

/**
 * Sort locks in the lock chart with respect to the selected criterion,
 * e.g. number of necessary keys to open the lock.
 */
public class SortLocks implements Matrix {

    /**
     * this2orig[new] holds the original lock index and orig2this[original] holds the new index;
     * the two are inverse permutations. Key indexes are never permuted.
     */
    private final Matrix orig;
    private final int[] orig2this;
    private final int[] this2orig;

    /**
     * Initialize the lock chart according to the selected criterion using
     * the default ordering in the original lock chart.
     *
     * @param orig lock chart representation
     * @param criterion eigen-structure based ordering criterion
     */
    public SortLocks(Matrix orig, Comparator<Lock> criterion) {
        this.orig =  Objects.requireNonNull(orig);

        // The Task is built only to obtain Lock objects with their eigen-key arrays. Depths,
        // positions and the partial solution play no part here.
        final Task task = new Task(0, 0, orig, null);
        // Arrays.sort on objects is stable, so locks that tie under the criterion keep their
        // original relative order.
        Arrays.sort(task.locks, Objects.requireNonNull(criterion));

        orig2this = new int[task.locks.length];
        this2orig = new int[task.locks.length];
        // Lock ids equal their original chart index, which is what makes both arrays valid
        // permutations.
        for (int neu = 0; neu < task.locks.length; ++neu) {
            orig2this[task.locks[neu].id] = neu;
            this2orig[neu] = task.locks[neu].id;
        }
    }

    @Override
    public int keys() {
        return orig.keys();
    }

    @Override
    public int locks() {
        return orig.locks();
    }

    @Override
    public boolean opens(int key, int lock) {
        // The sorted lock index is translated back to the original chart; the key index passes
        // through.
        return orig.opens(key, this2orig[lock]);
    }

    @Override
    public String keyName(int key) {
        return orig.keyName(key);
    }

    @Override
    public String lockName(int lock) {
        return orig.lockName(this2orig[lock]);
    }

    /**
     * Map solution into a new lock ordering. This method only lazily maps
     * locks when requested.
     * @param solution original, unsorted solution
     * @return sorted solution
     */
    public Solution sortSolution(Solution solution) {
        if (solution == null) {
            return  null;
        }
        // Sorted lock i reads original lock this2orig[i]. Nothing is copied until lockPlanes is
        // called.
        return new SolutionImpl(solution, this2orig);
    }


    /**
     * Restore the original ordering.
     * @param solution new, sorted order of solution
     * @return original order of the solution
     */
    public Solution restoreSolution(Solution solution) {
        if (solution == null) {
            return null;
        }

        // This is the inverse direction: original lock i reads sorted lock orig2this[i].
        return new SolutionImpl(solution, orig2this);
    }


    /**
     * Sort locks in the solution.
     */
    private class SolutionImpl implements Solution {

        private final Solution orig;
        private final int[] map;

        /**
         * Initialize solution wrapper.
         *
         * @param orig original solution
         * @param keyMap new lock order in the solution
         */
        public SolutionImpl(Solution orig, int[] keyMap) {
            // map is indexed by the wrapper's lock order and holds the lock index to request from
            // the wrapped solution.
            this.orig = orig;
            this.map = keyMap;
        }


        @Override
        public Shape keyShape(int key) {
            // Keys keep the same order on both sides, so key shapes pass through unchanged.
            return orig.keyShape(key);
        }

        @Override
        public Planes lockPlanes(int lock) {
            // Indexes at or past the lock count yield null, the same as a solution that has no
            // planes for them.
            if (lock >= map.length) {
                return null;
            }
            return orig.lockPlanes(map[lock]);
        }
    }
}
