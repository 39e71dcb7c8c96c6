/*
 * Checks SortKeys, which reorders the keys of a lock chart and leaves the locks in place. It uses
 * a 4x4 chart whose rows are locks and whose characters are keys, with '*' marking an opening.
 * Each test parses the chart, wraps it, and compares names, the opens relation, or key shapes seen
 * through sortSolution and restoreSolution. The expected values are traced by hand from the
 * descending order.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.io.TxtLockChartParser;

import org.hamcrest.core.Is;
import org.junit.Assume;
import org.junit.Test;

import static org.hamcrest.CoreMatchers.nullValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

/**
 * {@linkplain SortKeys} test suite.
 */
public class SortKeysTest {

    /**
     * Sort key into descending order with respect to eigen-lock count.
     */
    @Test
    public void sortByEigenLocks() {
        // Per column, the '*' counts are key 0: 1, key 1: 3, key 2: 4 and key 3: 2, so the
        // descending sort puts original keys 2, 1, 3, 0 into slots 0 to 3.
        final Matrix m = TxtLockChartParser.parse(new String[] {
                "..*.",
                "****",
                ".***",
                ".**."
        });
        // Assume skips the test instead of failing it if the parser names keys otherwise, because
        // every assert below identifies keys only by these names.
        Assume.assumeThat(m.keyName(0), Is.is("0001"));
        Assume.assumeThat(m.keyName(1), Is.is("0002"));
        Assume.assumeThat(m.keyName(2), Is.is("0003"));
        Assume.assumeThat(m.keyName(3), Is.is("0004"));

        final Matrix s = new SortKeys(m);

        // number of keys and lock are the same
        assertEquals(m.keys(), s.keys());
        assertEquals(m.locks(), s.locks());

        // {2, 1, 3, 0} key order
        assertThat(s.keyName(0), Is.is("0003"));
        assertThat(s.keyName(1), Is.is("0002"));
        assertThat(s.keyName(2), Is.is("0004"));
        assertThat(s.keyName(3), Is.is("0001"));

        // {0, 1, 2, 3} lock order
        assertThat(s.lockName(0), Is.is("0001"));
        assertThat(s.lockName(1), Is.is("0002"));
        assertThat(s.lockName(2), Is.is("0003"));
        assertThat(s.lockName(3), Is.is("0004"));

        // lock chart opens structure
        // key 0 is general master
        assertTrue(s.opens(0, 0));
        assertTrue(s.opens(0, 1));
        assertTrue(s.opens(0, 2));
        assertTrue(s.opens(0, 3));

        assertFalse(s.opens(1, 0));
        assertTrue(s.opens(1, 1));
        assertTrue(s.opens(1, 2));
        assertTrue(s.opens(1, 3));

        assertFalse(s.opens(2, 0));
        assertTrue(s.opens(2, 1));
        assertTrue(s.opens(2, 2));
        assertFalse(s.opens(2, 3));

        // Slot 3 holds original key 0, whose only '*' is in row 1.
        assertFalse(s.opens(3, 0));
        assertTrue(s.opens(3, 1));
        assertFalse(s.opens(3, 2));
        assertFalse(s.opens(3, 3));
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
     * A mocked solution input.
     *
     * S1 = { 0:{0}, 1:{1}, 2:{2} }
     */
    private static class SissyInput extends Empty {
        /**
         * Only keys 0 to 2 get a fixed shape and any other index gives null, so the tests can see
         * which slot the shapeless original key 3 lands in.
         */
        @Override
        public Shape keyShape(int key) {
            switch (key) {
                case 0:
                    return new Shape(new int[] {0}, 2);
                case 1:
                    return new Shape(new int[] {1}, 2);
                case 2:
                    return new Shape(new int[] {2}, 2);
                default:
                    return null;
            }
        }
    }


    /**
     * Sort key shape in solution.
     */
    @Test
    public void solutionSortedCorrectly() {
        final Matrix om = TxtLockChartParser.parse(new String[] {
                "..*.",
                "****",
                ".***",
                ".**."
        });
        final Solution os = new SissyInput();

        final SortKeys sm = new SortKeys(om);
        // Slot i reads the original key at position i of the order 2, 1, 3, 0. Slot 0 gets key 2's
        // {2}, slot 1 key 1's {1}, slot 2 key 3's null and slot 3 key 0's {0}.
        final Solution ss = sm.sortSolution(os);

        // shape map: {3,1,0,2}
        // S2 = { 0:{2}, 1:{1}, 2:null, 3:{0} }
        assertThat(ss.keyShape(0), Is.is(new Shape(new int[] {2}, 2)));
        assertThat(ss.keyShape(1), Is.is(new Shape(new int[] {1}, 2)));
        assertThat(ss.keyShape(2), Is.is(nullValue()));
        assertThat(ss.keyShape(3), Is.is(new Shape(new int[] {0}, 2)));
    }


    /**
     * Make solution to return original key order.
     *
     * shape[i] fixed key shape, i = original order
     * S2 = { 1:{1}, 2:{0}, 3:{2} }
     */
    @Test
    public void solutionReturnedCorrectly() {
        final Matrix om = TxtLockChartParser.parse(new String[] {
                "..*.",
                "****",
                ".***",
                ".**."
        });
        // Here SissyInput plays the sorted solution, and each original key reads the slot it was
        // sorted into, the inverse of the previous test.
        final SortKeys sm = new SortKeys(om);

        final Solution ss = new SissyInput();
        final Solution os = sm.restoreSolution(ss);

        // shape map is
        // key = 0 => missing key, key[0] = null
        // key = 1 => position [1] in new order
        // key = 2 => position [0] in new order
        // key = 3 => position [2] in new order
        assertThat(os.keyShape(0), Is.is(nullValue()));
        assertThat(os.keyShape(1), Is.is(new Shape(new int[] {1}, 2)));
        assertThat(os.keyShape(2), Is.is(new Shape(new int[] {0}, 2)));
        assertThat(os.keyShape(3), Is.is(new Shape(new int[] {2}, 2)));
    }


    /**
     * Dimensions are preserved.
     */
    @Test
    public void dimensionsMatch() {
        // One row gives one lock with a key per character, and three one-character rows give three
        // locks and one key; sorting must keep both counts.
        assertThat(new SortKeys(TxtLockChartParser.parse(new String[] {"***"})).keys(), Is.is(3));
        assertThat(new SortKeys(TxtLockChartParser.parse(new String[] {"***"})).locks(), Is.is(1));

        assertThat(new SortKeys(TxtLockChartParser.parse(new String[] {"*", "*", "*"})).keys(), Is.is(1));
        assertThat(new SortKeys(TxtLockChartParser.parse(new String[] {"*", "*", "*"})).locks(), Is.is(3));
    }


    /**
     * Null solutions map to null, empty solutions stay empty.
     */
    @Test
    public void handlingOfNullValues() {
        // A 1x1 chart, so index 1 below lies past its only key and lock, and the asserts require
        // null there as well.
        final SortKeys lc = new SortKeys(TxtLockChartParser.parse(new String[] {"*"}));

        // Null input gives null rather than a wrapper, in both directions.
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
