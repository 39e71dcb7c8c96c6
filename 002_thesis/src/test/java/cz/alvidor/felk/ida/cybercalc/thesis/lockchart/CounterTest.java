/*
 * Checks Counter's count against SameAsGeneral for unconstrained shapes, its static subset and
 * listsEqual helpers on hand-built data, and that two getNumber rounds over eight position-depth
 * conditions give a non-negative count. Each test builds fresh inputs, so no state passes between
 * tests.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.data.LazyMulti;
import cz.alvidor.felk.ida.cybercalc.thesis.math.SameAsGeneral;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class CounterTest {
    @Test
    public void vanilla() {
        // Covers 6 position counts times 4 depth counts, 24 cases, with every position given the
        // same number of depths.
        for (int pos = 1; pos <= 6; pos++) {
            for (int depths = 2; depths <= 5; depths++) {
                int qHat = SameAsGeneral.qHat(pos, depths);
                int SqHat = SameAsGeneral.Sq(pos, depths, qHat);
                int[] depthArray = new int[pos];
                Arrays.fill(depthArray, depths);
                Shape general = new Shape(0, depths, pos);
                // With no conditions the constructor's single row is empty, so getNumber adds
                // nothing, empties the condition list and returns the count computed from the
                // default Gecon condition. The test therefore checks that initial count against Sq
                // at qHat.
                Counter counter = new Counter(
                    Collections.emptyList(), 
                    Collections.emptyList(), 
                    general, 
                    depthArray, 
                    qHat);
                long keys = counter.getNumber();

                Assert.assertEquals(SqHat,  keys);
            }
        }        
    }
    
    @Test
    public void testSubset()
    {
        LazyMulti[] lm1 = new LazyMulti[5];
        LazyMulti[] lm2 = new LazyMulti[5];
        LazyMulti[] lm3 = new LazyMulti[5];
        for (int i = 0; i < 5; i++)
        {
            lm1[i] = new LazyMulti(10);
            lm2[i] = new LazyMulti(10);
            lm3[i] = new LazyMulti(10);
        }
        
        lm1[0].add(1);
        lm1[0].add(2);
        lm1[0].add(3);
        lm1[1].add(0);
        lm1[1].add(1);
        lm1[2].add(1);
        lm1[3].add(1);
        lm1[3].add(2);
        lm1[4].add(1);
        lm1[4].add(2);
        
        lm2[0].add(1);
        lm2[0].add(0);
        lm2[1].add(7);
        lm2[1].add(3);
        lm2[1].add(1);
        lm2[2].add(1);
        lm2[3].add(1);
        lm2[3].add(0);
        lm2[4].add(1);
        lm2[4].add(0);
        
        lm3[0].add(1);
        lm3[0].add(2);
        lm3[0].add(3);
        lm3[1].add(0);
        lm3[1].add(1);
        lm3[2].add(1);
        lm3[3].add(1);
        lm3[3].add(2);
        lm3[4].add(1);
        
        // lm1 holds depth 2 at position 4 where lm3 does not, so lm1 is not a subset of lm3 while
        // lm3 is a subset of lm1. lm2 fails through position 0, where lm1 has 2 and 3 missing from
        // lm2, and lm2 has 0 missing from lm3.
        Assert.assertEquals(false, Counter.subset(lm1, lm3));
        Assert.assertEquals(true, Counter.subset(lm3, lm1));
        Assert.assertEquals(false, Counter.subset(lm1, lm2));
        Assert.assertEquals(false, Counter.subset(lm2, lm3));
               
        // Now lm1 and lm3 hold the same depths at every position, so containment holds both ways,
        // while the lm2 results stay false.
        lm3[4].add(2);
        Assert.assertEquals(true, Counter.subset(lm1, lm3));
        Assert.assertEquals(true, Counter.subset(lm3, lm1));
        Assert.assertEquals(false, Counter.subset(lm1, lm2));
        Assert.assertEquals(false, Counter.subset(lm2, lm3));
    }
    
    @Test
    public void testListsEqual() {
        List l1 = new ArrayList<Integer>();
        List l2 = new ArrayList<Integer>();
        
        l1.add(1);
        l1.add(1);
        l1.add(2);
        l1.add(3);
        l1.add(112);
        l1.add(7);
        
        l2.add(112);
        l2.add(7);
        l2.add(2);
        l2.add(3);
        l2.add(1);
        l2.add(5);
        
        // The sizes match, but l1 has two 1s and l2 has one: the second 1 finds its only match
        // already flagged, so the check fails.
        Assert.assertFalse(Counter.listsEqual(l1, l2));
        l1.add(5);
        // Sizes 7 and 6 differ, so this fails before any matching.
        Assert.assertFalse(Counter.listsEqual(l1, l2));
        l2.add(1);
        // Both now hold 1, 1, 2, 3, 5, 7, 112 in different orders, and order is ignored.
        Assert.assertTrue(Counter.listsEqual(l1, l2));
    }
    
    @Test
    public void bug1() {
        // Four positions of four depths each, matching the 4 by 4 Planes below.
        int[] depths= {4, 4, 4, 4};
        List<PlanesFix> all = new ArrayList();

        Planes planes;
        
        // Each Planes becomes one Condition through its data; add(p, d) puts depth d into position
        // p's LazyMulti, and the repeated calls pass straight through to it.
        planes = new Planes(4, 4);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(2, 0);
        planes.add(2, 0);
        planes.add(2, 0);
        planes.add(2, 3);
        planes.add(3, 0);
        planes.add(3, 0);
        planes.add(3, 2);
        planes.add(3, 3);
        all.add(planes);
        planes = new Planes(4, 4);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(2, 0);
        planes.add(2, 2);
        planes.add(3, 0);
        planes.add(3, 0);
        all.add(planes);
        planes = new Planes(4, 4);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(2, 0);
        planes.add(2, 0);
        planes.add(2, 0);
        planes.add(3, 0);
        planes.add(3, 1);
        planes.add(3, 3);
        all.add(planes);
        planes = new Planes(4, 4);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(2, 0);
        planes.add(2, 1);
        planes.add(2, 3);
        planes.add(3, 0);
        planes.add(3, 0);
        planes.add(3, 0);
        all.add(planes);
        planes = new Planes(4, 4);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(1, 3);
        planes.add(2, 0);
        planes.add(2, 0);
        planes.add(2, 0);
        planes.add(3, 0);
        planes.add(3, 0);
        planes.add(3, 3);
        all.add(planes);
        planes = new Planes(4, 4);
        planes.add(0, 0);
        planes.add(0, 3);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(2, 0);
        planes.add(2, 0);
        planes.add(3, 0);
        planes.add(3, 0);
        all.add(planes);
        planes = new Planes(4, 4);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(0, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(1, 2);
        planes.add(2, 0);
        planes.add(2, 0);
        planes.add(2, 0);
        planes.add(2, 3);
        planes.add(3, 0);
        planes.add(3, 0);
        planes.add(3, 0);
        planes.add(3, 3);
        all.add(planes);
        planes = new Planes(4, 4);
        planes.add(0, 0);
        planes.add(0, 2);
        planes.add(1, 0);
        planes.add(1, 0);
        planes.add(2, 0);
        planes.add(2, 0);
        planes.add(3, 0);
        planes.add(3, 0);
        all.add(planes);
        
        // The eight conditions form the single first row, with equals set to 1.
        Counter counter = new Counter(
            Collections.emptyList(), 
            all, 
            new Shape(new int[] {0, 0, 0, 0}, 4),
            depths, 
            1);
        // The first call drops conditions contained in another, subtracts each remaining value
        // because sign starts at -1, and builds pairwise combinations. The second call adds those
        // combinations' values with sign +1, and that result must not go negative.
        long number = counter.getNumber();
        number = counter.getNumber();
        Assert.assertTrue(number >= 0);
    }
}
