/*
 * Checks Auterator on small Automorfs: a fresh one yields only the all-zero shape, and after
 * cleaving each class takes every non-decreasing run of its values.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class AuteratorTest {

    @Test
    public void binaryTest() {
        Automorf a = new Automorf(3, 2);
        Auterator ai = new Auterator(a);
        Assert.assertTrue(ai.hasNext());
        Assert.assertEquals(new Shape(0, a), ai.next());
        Assert.assertFalse(ai.hasNext());
        // After cleaving by the all-zero shape, the one class has seen depth 0 and one unseen
        // representative, so three positions give four runs.
        Automorf b = new Automorf(a, new Shape(0, a));
        Auterator bi = new Auterator(b);
        Set<Shape> expected = new HashSet<>();
        expected.add(new Shape(new int[] {0, 0, 0}, a));
        expected.add(new Shape(new int[] {0, 0, 1}, a));
        expected.add(new Shape(new int[] {0, 1, 1}, a));
        expected.add(new Shape(new int[] {1, 1, 1}, a));
        while (bi.hasNext()) {
            Shape shape = bi.next();
            Assert.assertTrue(shape.toString(), expected.remove(shape));
        }
        Assert.assertTrue(expected.isEmpty());
    }

    @Test
    public void countingTest() {
        Automorf a = new Automorf(3, 3);
        Automorf b = new Automorf(a, new Shape(new int[] {0, 0, 0}, a));
        // c has class {0,1} with two values, giving three runs, and class {2} with seen {0,1} plus
        // a representative, giving three values, so 3*3 = 9.
        Automorf c = new Automorf(b, new Shape(new int[] {0, 0, 1}, a));
        Auterator i = new Auterator(c);
        Set<Shape> out = new HashSet<>();
        while (i.hasNext()) out.add(i.next());
        Assert.assertEquals(out.toString(), 9, out.size());
    }

}
