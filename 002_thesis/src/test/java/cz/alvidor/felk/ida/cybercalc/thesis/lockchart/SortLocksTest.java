/*
 * Mirrors the SortKeys tests for SortLocks, which permutes locks by a caller's comparator and
 * keeps keys in place. The same kind of 4x4 chart, rows as locks, is sorted by how many keys open
 * each lock. Names and opens() must follow the permutation. Lock planes fetched through
 * sortSolution and restoreSolution must come from the permuted and the inverse-permuted lock
 * indices.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.io.TxtLockChartParser;

import java.util.Comparator;

import org.hamcrest.core.Is;
import org.junit.Test;

import static org.hamcrest.CoreMatchers.nullValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeThat;

/**
 * {@linkplain SortLocks} test suite.
 */
public class SortLocksTest {

    /**
     * Descending by eigen-key count; the subtraction of two array lengths cannot overflow, and
     * ties keep their original order because Arrays.sort on objects is stable.
     */
    private static final Comparator<Lock> BY_EIGEN_KEYS = (l1, l2) -> l2.eigen.length - l1.eigen.length;


    /**
     * Sort locks into descending order with respect to eigen-key count.
     */
    @Test
    public void sortByEigenKeys() {
        // Per row, the '*' counts are lock 0: 1, lock 1: 3, lock 2: 4 and lock 3: 2, so this2orig
        // is {2, 1, 3, 0} and its inverse orig2this is {3, 1, 0, 2}.
        final Matrix m = TxtLockChartParser.parse(new String[] {
                "..*.",
                ".***",
                "****",
                ".**."
        });
        assumeThat(m.lockName(0), Is.is("0001"));
        assumeThat(m.lockName(1), Is.is("0002"));
        assumeThat(m.lockName(2), Is.is("0003"));
        assumeThat(m.lockName(3), Is.is("0004"));

        final Matrix s = new SortLocks(m, BY_EIGEN_KEYS);

        // number of keys and lock are the same
        assertEquals(m.keys(), s.keys());
        assertEquals(m.locks(), s.locks());

        // {2, 1, 3, 0} lock order
        assertThat(s.lockName(0), Is.is("0003"));
        assertThat(s.lockName(1), Is.is("0002"));
        assertThat(s.lockName(2), Is.is("0004"));
        assertThat(s.lockName(3), Is.is("0001"));

        // {0, 1, 2, 3} key order
        assertThat(s.keyName(0), Is.is("0001"));
        assertThat(s.keyName(1), Is.is("0002"));
        assertThat(s.keyName(2), Is.is("0003"));
        assertThat(s.keyName(3), Is.is("0004"));

        // lock chart opens structure
        // lock 0 is opened by all keys
        assertTrue(s.opens(0, 0));
        assertTrue(s.opens(1, 0));
        assertTrue(s.opens(2, 0));
        assertTrue(s.opens(3, 0));

        assertFalse(s.opens(0, 1));
        assertTrue(s.opens(1, 1));
        assertTrue(s.opens(2, 1));
        assertTrue(s.opens(3, 1));

        assertFalse(s.opens(0, 2));
        assertTrue(s.opens(1, 2));
        assertTrue(s.opens(2, 2));
        assertFalse(s.opens(3, 2));

        // lock 3 is the most constraining
        assertFalse(s.opens(0, 3));
        // Slot 3 is original lock 0, row '..*.', opened by key 2 alone.
        assertFalse(s.opens(1, 3));
        assertTrue(s.opens(2, 3));
        assertFalse(s.opens(3, 3));
    }


    /**
     * A mocked solution input.
     */
    private static class Sequential implements Solution {
        @Override
        public Shape keyShape(final int key) {
            return null;
        }

        @Override
        public Planes lockPlanes(final int lock) {
            // Each returned Planes records the requested lock index at position 0, which the tests
            // read back with cut(0, x) to see which index the wrapper passed down.
            final Planes out = new Planes(9, 1);
            out.add(0, lock);
            return out;
        }
    }


    /**
     * Check if planes were sorted.
     *
     * Given original order {0:{0}, 1:{1}, 2:{2}, 3:{3}}
     * The result should be {0:{2}, 1:{1}, 2:{3}, 3:{0}}
     */
    @Test
    public void solutionSortedCorrectly() {
        final Matrix om = TxtLockChartParser.parse(new String[] {
                "..*.",
                ".***",
                "****",
                ".**."
        });
        final SortLocks sm = new SortLocks(om, BY_EIGEN_KEYS);
        // Sorting maps slot i to this2orig[i]: slot 0 asks for lock 2, slot 1 for lock 1, slot 2
        // for lock 3 and slot 3 for lock 0.
        final Solution ss = sm.sortSolution(new Sequential());

        // new order is {2, 1, 3, 0} for locks
        assertTrue(ss.lockPlanes(0).cut(0, 2));
        assertTrue(ss.lockPlanes(1).cut(0, 1));
        assertTrue(ss.lockPlanes(2).cut(0, 3));
        assertTrue(ss.lockPlanes(3).cut(0, 0));
    }


    /**
     * Check if planes preserve original ordering.
     *
     * Given sorted order {0:{0}, 1:{1}, 2:{2}, 3:{3}}
     * The result should be {0:{3}, 1:{1}, 2:{0}, 3:{2}}
     */
    @Test
    public void solutionReturnedCorrectly() {
        final Matrix om = TxtLockChartParser.parse(new String[] {
                "..*.",
                ".***",
                "****",
                ".**."
        });
        final SortLocks sm = new SortLocks(om, BY_EIGEN_KEYS);
        // Restoring maps original lock k to orig2this[k]: lock 0 reads slot 3, lock 1 slot 1, lock
        // 2 slot 0 and lock 3 slot 2.
        final Solution os = sm.restoreSolution(new Sequential());

        // the inverse permutation of the sortSolution() test
        assertTrue(os.lockPlanes(0).cut(0, 3));
        assertTrue(os.lockPlanes(1).cut(0, 1));
        assertTrue(os.lockPlanes(2).cut(0, 0));
        assertTrue(os.lockPlanes(3).cut(0, 2));
    }


    /**
     * Dimensions are preserved.
     */
    @Test
    public void dimensionsMatch() {
        // keys() and locks() are passed straight to the wrapped chart, so one-row and one-column
        // charts keep their sizes.
        assertThat(new SortLocks(TxtLockChartParser.parse(new String[] {"***"}), BY_EIGEN_KEYS).keys(), Is.is(3));
        assertThat(new SortLocks(TxtLockChartParser.parse(new String[] {"***"}), BY_EIGEN_KEYS).locks(), Is.is(1));

        assertThat(new SortLocks(TxtLockChartParser.parse(new String[] {"*", "*", "*"}), BY_EIGEN_KEYS).keys(), Is.is(1));
        assertThat(new SortLocks(TxtLockChartParser.parse(new String[] {"*", "*", "*"}), BY_EIGEN_KEYS).locks(), Is.is(3));
    }


    /**
     * A solution that can be sorted and restored.
     */
    private static class Empty implements Solution {
        @Override
        public Shape keyShape(int key) {
            return null;
        }

        @Override
        public Planes lockPlanes(int lock) {
            return null;
        }
    }


    /**
     * Null solutions map to null, empty solutions stay empty.
     */
    @Test
    public void handlingOfNullValues() {
        // One lock gives a map of length 1, so lockPlanes(1) stops at SolutionImpl's bound check
        // and returns null before indexing, while keyShape(1) goes straight to Empty.
        final SortLocks lc = new SortLocks(TxtLockChartParser.parse(new String[] {"*"}), BY_EIGEN_KEYS);

        assertThat(lc.sortSolution(null), Is.is(nullValue()));
        assertThat(lc.restoreSolution(null), Is.is(nullValue()));

        // empty solution allowed
        final Solution sorted = lc.sortSolution(new Empty());
        final Solution rested = lc.restoreSolution(new Empty());

        assertThat(sorted.keyShape(1), Is.is(nullValue()));
        assertThat(rested.keyShape(1), Is.is(nullValue()));
        assertThat(sorted.lockPlanes(1), Is.is(nullValue()));
        assertThat(rested.lockPlanes(1), Is.is(nullValue()));
    }
}
