/*
 * Checks Lazy as a set of small non-negative ints below its constructor bound: add and del return
 * whether they changed the set, size() counts members and has() tests membership. The tests also
 * cover walking the members with start(), goon() and next(), and listing them in ascending order
 * with sort() followed by toArray(). They also combine one Lazy with another through retain and
 * del. A seeded random run compares size() and has() with a HashSet after every step.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.data;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

import static org.junit.Assert.*;
import org.junit.Test;

public class LazyTest {

    @Test public void addTest()  {
        final Lazy s = new Lazy(5);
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

    @Test public void delTest()  {
        final Lazy s = new Lazy(5);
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
     * A second add(2) returns false because 2 is already a member, unlike LazyMulti, where the
     * same call returns true.
     */
    @Test public void addTwice()  {
        final Lazy s = new Lazy(5);

        assertTrue(s.add(1));
        assertTrue(s.add(2));
        assertFalse(s.add(2));
        assertEquals(2, s.size());
        assertFalse(s.has(0));
        assertTrue(s.has(1));
        assertTrue(s.has(2));
        assertFalse(s.has(3));
        assertFalse(s.has(4));
    }

    @Test  public void delTwice()  {
        final Lazy s = new Lazy(5);
        s.add(1);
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

    @Test public void clear()  {
        final Lazy s = new Lazy(4);
        s.add(1);
        s.add(2);
        s.clear();
        assertFalse(s.has(1));
        assertFalse(s.has(2));
    }

    /**
     * The two sets are built with bounds 3 and 4 and filled in opposite order, and both equality
     * and hash must ignore both differences.
     */
    @Test  public void hashCodeIgnoresOrder() {
        final Lazy a = new Lazy(3);
        final Lazy b = new Lazy(4);

        a.add(1);
        a.add(2);

        b.add(2);
        b.add(1);

        assertTrue(a.hashCode() == b.hashCode());
        assertTrue(a.equals(b));
    }

    @Test
    public void iterator() {

        final HashSet<Integer> expect = new HashSet<Integer>(Arrays.asList(3,2));
        final Lazy s = new Lazy(10);
        s.add(3);
        s.add(1);
        s.add(2);
        s.del(1);
        // The loop takes its first value from start(), stops when goon(v) is false and advances
        // with next(v). HashSet.remove returns true only for a value still expected, so a repeat,
        // or the deleted 1, fails the assertion. The isEmpty check below fails if 2 or 3 is
        // skipped.
        for (int v = s.start(); s.goon(v); v = s.next(v)) { assertTrue(expect.remove(v)); }
        assertTrue(expect.isEmpty());
    }

    @Test    public void stressTest() {
        final int max = 100;
        final HashSet<Integer>  valid   = new HashSet<Integer>();
        final Lazy              intset  = new Lazy(max);
        final Random            random  = new Random(0);

        for (int iter = 0; iter < 100000; iter++) {
            final int value = random.nextInt(max);
            if (random.nextBoolean()) {
                intset.add(value);
                valid.add(value);
            } else {
                // Unlike in LazyMultiTest, del is also called for values that are not present, so
                // that path must leave size equal to the HashSet's.
                intset.del(value);
                valid.remove(value);
            }
            assertEquals(valid.size(),intset.size());
            for (int x = 0; x < max; x++) {
                assertEquals(valid.contains(x),intset.has(x));
            }
        }
    }

    @Test public void toStringTest() {
        final Lazy s = new Lazy(10);
        s.add(3);
        s.add(1);
        s.add(2);
        s.del(1);
        // The values were added as 3 and then 2, so the expected {2, 3} relies on sort() putting
        // them in ascending order before toArray().
        s.sort();

        assertArrayEquals(new int[] {2, 3}, s.toArray());
    }

    @Test public void setOperationsReachMovedValues() {
        // Deleting 5 moves 7 into its slot, which the walk has already passed.
        final Lazy retained = new Lazy(10), deleted = new Lazy(10), keep = new Lazy(10), drop = new Lazy(10);
        for (int v : new int[] {5, 2, 7}) { retained.add(v); deleted.add(v); }
        keep.add(2);
        // drop also holds 8 and 9, which deleted never contained, so del(Lazy) must pass over
        // values that are absent.
        for (int v : new int[] {5, 7, 8, 9}) drop.add(v);

        // keep holds only 2, so retain must remove both 5 and 7. A 7 left behind would make the
        // result {2, 7} instead of {2}.
        retained.retain(keep);
        deleted.del(drop);

        assertArrayEquals(new int[] {2}, retained.toArray());
        assertArrayEquals(new int[] {2}, deleted.toArray());
    }

}
