/*
 * Checks LazyMulti as a multiset of small non-negative ints, with a fresh instance per test whose
 * constructor bound stays above every value added. The tests show that size() counts distinct
 * values, card() counts every copy and count(v) counts the copies of one value, so a duplicate add
 * raises card and count but not size. Equality and hashCode are expected to depend only on the
 * stored multiset, not on the constructor bound, the insertion order or sort(). A seeded random
 * run checks has() against a HashMap of reference counts after every step.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.data;

import java.util.HashMap;
import java.util.Random;

import static org.junit.Assert.*;
import org.junit.Test;

public class LazyMultiTest {

    @Test public void addTest() {
        final LazyMulti s = new LazyMulti(5);
        assertEquals(0, s.size());
        assertFalse(s.has(0));
        assertFalse(s.has(1));
        assertFalse(s.has(2));
        assertFalse(s.has(3));
        assertFalse(s.has(4));

        s.add(3);
        assertEquals(1, s.size());
        assertFalse(s.has(0));
        assertFalse(s.has(1));
        assertFalse(s.has(2));
        assertTrue(s.has(3));
        assertFalse(s.has(4));

        s.add(1);
        assertEquals(2, s.size());
        assertFalse(s.has(0));
        assertTrue(s.has(1));
        assertFalse(s.has(2));
        assertTrue(s.has(3));
        assertFalse(s.has(4));

        s.add(2);
        assertEquals(3, s.size());
        assertFalse(s.has(0));
        assertTrue(s.has(1));
        assertTrue(s.has(2));
        assertTrue(s.has(3));
        assertFalse(s.has(4));
    }

    @Test public void delTest() {
        final LazyMulti s = new LazyMulti(5);
        s.add(3);
        s.add(1);
        s.add(2);

        s.del(2);
        assertEquals(2, s.size());
        assertFalse(s.has(0));
        assertTrue (s.has(1));
        assertFalse(s.has(2));
        assertTrue (s.has(3));
        assertFalse(s.has(4));

        s.del(3);
        assertEquals(1, s.size());
        assertFalse(s.has(0));
        assertTrue (s.has(1));
        assertFalse(s.has(2));
        assertFalse(s.has(3));
        assertFalse(s.has(4));

        s.del(1);
        assertEquals(0, s.size());
        assertFalse(s.has(0));
        assertFalse(s.has(1));
        assertFalse(s.has(2));
        assertFalse(s.has(3));
        assertFalse(s.has(4));
    }

    /**
     * Unlike Lazy, add returns true even when the value is already present. The second copy of 2
     * still leaves size at 2 because size counts distinct values.
     */
    @Test public void addTwice()  {
        final LazyMulti s = new LazyMulti(5);

        assertTrue(s.add(1));
        assertTrue(s.add(2));
        assertTrue(s.add(2));
        assertEquals(2, s.size());
        assertFalse(s.has(0));
        assertTrue(s.has(1));
        assertTrue(s.has(2));
        assertFalse(s.has(3));
        assertFalse(s.has(4));
    }

    /**
     * Three copies of 2 are added so that removing 1 is tested next to a value with several
     * copies. The second del(1) finds no copy left and returns false.
     */
    @Test  public void delTwice()  {
        final LazyMulti s = new LazyMulti(5);
        s.add(1);
        s.add(2);
        s.add(2);
        s.add(2);

        assertTrue(s.del(1));
        assertFalse(s.del(1));
        assertEquals(1, s.size());
        assertFalse(s.has(0));
        assertFalse(s.has(1));
        assertTrue(s.has(2));
        assertFalse(s.has(3));
        assertFalse(s.has(4));
    }

    /**
     * a holds {1,2,3} and b holds {1,2}, so they differ until 3 is deleted. Equality must then
     * hold even though the two were built with bounds 5 and 4 and filled in different orders.
     */
    @Test public void hashCodeIgnoresOrder() {
        final LazyMulti a = new LazyMulti(5);
        final LazyMulti b = new LazyMulti(4);

        a.add(1);
        a.add(2);
        a.add(3);

        b.add(2);
        b.add(1);

        assertFalse(a.equals(b));
        a.del(3);
        assertTrue(a.equals(b));

        assertTrue(a.hashCode() == b.hashCode());
    }

    @Test public void stressTest() {
        final int max = 100;
        final HashMap<Integer,Integer>      valid   = new HashMap<Integer,Integer>();
        final LazyMulti                 intset  = new LazyMulti(max);
        // Seed 0 makes the 100000 random steps repeat identically on every run.
        final Random                        random  = new Random(0);

        for (int x = 0; x < max; x++) valid.put(x,0);
        for (int iter = 0; iter < 100000; iter++) {
            final int value = random.nextInt(max);
            if (random.nextBoolean()) {
                intset.add(value);
                valid.put(value, valid.get(value) + 1);
            } else {
                final int current = valid.get(value);
                // del is only called while the reference count is positive, so this run never
                // deletes an absent value; delTwice and cardinalityAfterRemove cover that case.
                if (current > 0) { intset.del(value); valid.put(value, current - 1); }
            }
            // has(x) must be true exactly when the reference count for x is above zero, checked
            // for all 100 values after each step.
            for (int x = 0; x < max; x++) {
                assertEquals(valid.get(x) > 0,intset.has(x));
            }
        }
    }

    /**
     * The values are added out of order, with the 4s before the 3s, so sort() has something to
     * reorder, and each count from 1 to 4 must survive it.
     */
    @Test public void sortKeepsCount() {
        final LazyMulti ms = new LazyMulti(10);

        ms.add(1);
        ms.add(2);
        ms.add(2);
        ms.add(4);
        ms.add(4);
        ms.add(4);
        ms.add(4);
        ms.add(3);
        ms.add(3);
        ms.add(3);

        assertEquals(1, ms.count(1));
        assertEquals(2, ms.count(2));
        assertEquals(3, ms.count(3));
        assertEquals(4, ms.count(4));

        ms.sort();

        assertEquals(1, ms.count(1));
        assertEquals(2, ms.count(2));
        assertEquals(3, ms.count(3));
        assertEquals(4, ms.count(4));
    }

    @Test public void equalsIsSortInvariant() {
        final LazyMulti m1 = new LazyMulti(10);
        m1.add(1);
        m1.add(2);
        m1.add(2);

        final LazyMulti m2 = new LazyMulti(3);
        m2.add(2);
        m2.add(2);
        m2.add(1);

        assertTrue(m1.equals(m2));
    }

    @Test public void countWorks() {
        final LazyMulti ms = new LazyMulti(4);
        ms.add(1);
        ms.add(3);
        ms.add(2);
        ms.add(2);

        assertEquals(0, ms.count(0));
        assertEquals(1, ms.count(1));
        assertEquals(2, ms.count(2));
        assertEquals(1, ms.count(3));
    }

    @Test public void clearClearsCounts() {
        final LazyMulti ms = new LazyMulti(3);

        ms.add(1);
        ms.clear();
        assertEquals(0, ms.count(1));
    }

    /**
     * card() counts copies: 1, 3 and two 2s give 4, while size() would give 3.
     */
    @Test public void cardinalityWorks() {
        final LazyMulti ms = new LazyMulti(4);
        assertEquals(0, ms.card());
        ms.add(1);
        ms.add(3);
        ms.add(2);
        ms.add(2);
        assertEquals(4, ms.card());
    }

    @Test public void cardinalityAfterClear() {
        final LazyMulti ms = new LazyMulti(4);
        ms.add(1);
        ms.add(3);
        ms.add(2);
        ms.add(2);
        ms.clear();
        assertEquals(0, ms.card());
    }

    /**
     * Only two copies of 2 exist, so the third del(2) removes nothing and card drops from 4 to 2,
     * not to 1.
     */
    @Test public void cardinalityAfterRemove() {
        final LazyMulti ms = new LazyMulti(4);
        ms.add(1);
        ms.add(2);
        ms.add(2);
        ms.add(3);
        ms.del(2);
        ms.del(2);
        ms.del(2);
        assertEquals(2, ms.card());
    }

    /**
     * After clear, adding 2 once must give count 1, not 3, and the cleared value 4 must read 0, so
     * no count from before clear may survive.
     */
    @Test public void addDelAfterClear() {
        final LazyMulti ms = new LazyMulti(5);
        ms.add(1);
        ms.add(2);
        ms.add(2);
        ms.add(3);
        ms.add(3);
        ms.add(3);
        ms.add(4);
        ms.add(4);
        ms.add(4);
        ms.add(4);
        ms.clear();
        ms.add(1);
        ms.add(2);
        ms.add(3);
        ms.del(3);

        assertTrue(ms.has(1));
        assertTrue(ms.has(2));
        assertFalse(ms.has(3));
        assertFalse(ms.has(4));

        assertEquals(1, ms.count(1));
        assertEquals(1, ms.count(2));
        assertEquals(0, ms.count(3));
        assertEquals(0, ms.count(4));
    }
}
