/*
 * Tests class counts, codes and value lists for Automorfs on six positions of four depths, cleaved
 * once and twice, and whole-shape iteration on four positions of three depths.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class AutomorfTest {

    @Test
    public void countClassesAndCodes() {
        int d = 4;
        Automorf a = new Automorf(6, d);
        Assert.assertEquals(1, a.cls());
        // A fresh Automorf has one class with no seen depth, so codes is 1 + 0 = 1.
        Assert.assertEquals(1, a.codes());
        Automorf b = new Automorf(a, new Shape(new int[] {0, 1, 2, 0, 1, 1}, a));
        Assert.assertEquals(3, b.cls());
        Assert.assertEquals(8, b.codes());

        // Cleaving b splits class {1,4,5} by depths 0 and 1 while {2} and {0,3} stay whole, giving
        // seen sets {0,2}, {0,1}, {1}, {0} and codes 3*3*2*2 = 36.
        Automorf c = new Automorf(b, new Shape(new int[] {0, 0, 0, 0, 1, 0}, b));
        Assert.assertEquals(4, c.cls());
        Assert.assertEquals(36, c.codes());
    }

    @Test
    public void iteratorPrefersSingletons() {
        int d = 4;
        Automorf a = new Automorf(6, d);
        Assert.assertEquals(0, a.start(0));
        Automorf b = new Automorf(a, new Shape(new int[] {0, 1, 2, 0, 1, 1}, a));
        // start prefers a seen depth, so each class of b begins at the depth that defined it.
        Assert.assertEquals(0, b.start(b.p2c(0)));
        Assert.assertEquals(1, b.start(b.p2c(1)));
        Assert.assertEquals(2, b.start(b.p2c(2)));
    }

    @Test
    public void iteratorHasCorrectAmountOfValues() {
        int d = 4;
        Automorf a = new Automorf(6, d);
        Assert.assertEquals(1, a.cls());
        Assert.assertEquals(0, a.start(0));
        // With nothing seen, the only value is the unseen representative, and the step after it is
        // the end marker d.
        Assert.assertEquals(d, a.next(0, 0));

        Automorf b = new Automorf(a, new Shape(new int[] {0, 1, 2, 0, 1, 1}, a));
        Assert.assertEquals(3, b.cls());
        int p = 0;
        int l = b.start(b.p2c(p));
        // Each class of b has one seen depth and one representative, so two steps from start reach
        // d.
        l = b.next(b.p2c(p), l);
        l = b.next(b.p2c(p), l);
        Assert.assertEquals(d, l);
        p = 1;
        l = b.start(b.p2c(p));
        l = b.next(b.p2c(p), l);
        l = b.next(b.p2c(p), l);
        Assert.assertEquals(d, l);
        p = 2;
        l = b.start(b.p2c(p));
        l = b.next(b.p2c(p), l);
        l = b.next(b.p2c(p), l);
        Assert.assertEquals(d, l);

        Automorf c = new Automorf(b, new Shape(new int[] {0, 0, 0, 0, 1, 0}, b));
        Assert.assertEquals(4, c.cls());
        p = 0;
        l = c.start(c.p2c(p));
        l = c.next(c.p2c(p), l);
        l = c.next(c.p2c(p), l);
        Assert.assertEquals(d, l);
        p = 1;
        // Positions 1 and 2 are now in classes with two seen depths and take three values before
        // d; positions 0 and 4 keep one seen depth and take two.
        l = c.start(c.p2c(p));
        l = c.next(c.p2c(p), l);
        l = c.next(c.p2c(p), l);
        l = c.next(c.p2c(p), l);
        Assert.assertEquals(d, l);
        p = 2;
        l = c.start(c.p2c(p));
        l = c.next(c.p2c(p), l);
        l = c.next(c.p2c(p), l);
        l = c.next(c.p2c(p), l);
        Assert.assertEquals(d, l);
        p = 4;
        l = c.start(c.p2c(p));
        l = c.next(c.p2c(p), l);
        l = c.next(c.p2c(p), l);
        Assert.assertEquals(d, l);
    }

    @Test
    public void shapeIterationForEmptyAutomorf() {
        Automorf a = new Automorf(4, 3);
        Assert.assertEquals(new Shape(0, a), a.start());
        // The single class has one value, so the first shape is also the last.
        Assert.assertNull(a.next(new Shape(0, a)));
    }

    @Test
    public void shapeIterationForNonEmptyAutomorf() {
        Automorf a = new Automorf(4, 3);
        a = new Automorf(a, new Shape(new int[] {0, 1, 2, 0}, a));
        Set<Shape> expected = new HashSet<>();
        // Classes {0,3}, {1} and {2} with two values each give 2*2*2 = 8 shapes, and positions 0
        // and 3 always match.
        expected.add(new Shape(new int[] {0, 0, 0, 0}, a));
        expected.add(new Shape(new int[] {0, 0, 2, 0}, a));
        expected.add(new Shape(new int[] {0, 1, 0, 0}, a));
        expected.add(new Shape(new int[] {0, 1, 2, 0}, a));
        expected.add(new Shape(new int[] {2, 0, 0, 2}, a));
        expected.add(new Shape(new int[] {2, 0, 2, 2}, a));
        expected.add(new Shape(new int[] {2, 1, 0, 2}, a));
        expected.add(new Shape(new int[] {2, 1, 2, 2}, a));
        for (Shape shape = a.start(); shape != null; shape = a.next(shape))
            Assert.assertTrue(expected.remove(shape));
        Assert.assertTrue(expected.isEmpty());
    }

}
