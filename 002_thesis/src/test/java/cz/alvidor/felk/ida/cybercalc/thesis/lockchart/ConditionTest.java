/*
 * Tests Condition: intersecting per-position depth sets, counting keys that match a shape in an
 * exact number of positions, the recursive count eval with a shared memo, and equality.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.csp.Implicitly;
import cz.alvidor.felk.ida.cybercalc.thesis.csp.PD;
import cz.alvidor.felk.ida.cybercalc.thesis.data.LazyMulti;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class ConditionTest {

    public ConditionTest() {
    }

    @Test
    public void testCombine() {

        LazyMulti[] lm1 = new LazyMulti[5];
        LazyMulti[] lm2 = new LazyMulti[5];
        LazyMulti[] lm3 = new LazyMulti[5];
        int i;
        for ( i=0; i<5; i++){
            lm1[i] = new LazyMulti(10);
            lm2[i] = new LazyMulti(10);
            lm3[i] = new LazyMulti(10);
        }
        lm1[0].add(1); lm1[0].add(2); lm1[0].add(3);
        lm1[1].add(0); lm1[1].add(1);
        lm1[2].add(1);
        lm1[3].add(1); lm1[3].add(2);
        lm1[4].add(1); lm1[4].add(2);

        lm2[0].add(1); lm2[0].add(0);
        lm2[1].add(7); lm2[1].add(3);lm2[1].add(1);
        lm2[2].add(1);
        lm2[3].add(1); lm2[3].add(0);
        lm2[4].add(1); lm2[4].add(0);
        
        lm3[0].add(1); 
        lm3[1].add(1); 
        lm3[2].add(1);
        lm3[3].add(1); 
        lm3[4].add(1); 
        
      
        
        Condition c1 = new Condition(lm1);
        Condition c2 = new Condition(lm2);
        Condition c3 = new Condition(lm3);
        
        // Intersecting c1 with itself changes no position, so it still equals c1.
        Assert.assertEquals(true, c1.combine(c1).equals(c1));
        Assert.assertEquals(false, c1.combine(c2).equals(c1));
        Assert.assertEquals(true, c1.combine(c2).equals(c2.combine(c1)));
        // Per position {1,2,3}∩{0,1}, {0,1}∩{7,3,1}, {1}∩{1}, {1,2}∩{0,1} and {1,2}∩{0,1} each
        // leave {1}, which is c3.
        Assert.assertEquals(true, c3.equals(c1.combine(c2)));
        
    }


    @Test
    public void testGetValue() {
        
        int[] depths = {7,8,9,9,9};
        
        Implicitly.Gecon gecon = new Implicitly.Gecon();
        PD pd = new PD(0,0);
        gecon.add(pd);
        
        // Position 0 is cut to depth 0 alone, so the set sizes are 1, 8, 9, 9, 9 and each shape
        // depth lies in its set.
        Condition con = new Condition(gecon, depths);
        
        int[] shape = {0,2,3,2,4};
        // Position 0 has no depth other than 0, so every key matches it and zero matches is
        // impossible.
        Assert.assertEquals(0, con.getValue(shape, 0, new HashMap<>()));
        Assert.assertEquals(56*64,con.getValue(shape,1, new HashMap<>()));
        // Position 0 matches, plus one more: the size-8 position gives 8*8*8 = 512, one of the
        // three size-9 positions gives 7*3*8*8 = 1344, together 1856 = 29*64.
        Assert.assertEquals(29*64,con.getValue(shape,2, new HashMap<>()));
        // Position 0 plus two more: size-8 with one size-9 gives 3*8*8 = 192, two size-9 with
        // size-8 missed gives 7*3*8 = 168, total 360.
        Assert.assertEquals(360,con.getValue(shape,3, new HashMap<>()));
        // Position 0 plus three more: size-8 with two size-9 gives 3*8 = 24, all size-9 with
        // size-8 missed gives 7, total 31.
        Assert.assertEquals(31,con.getValue(shape,4, new HashMap<>()));
        Assert.assertEquals(1,con.getValue(shape,5, new HashMap<>()));
         
    }


    @Test
    public void testEval() {
        
        Integer[] array = new Integer[6];
        array[0] = 7; array[1] = 8; array[2] = 9; array[3] = 9; array[4] = 9;
        
        array[5] = 0;
        // Zero matches: each position takes any of its other values, 6*7*8*8*8 = 21504.
        Assert.assertEquals(21504, Condition.eval(array,5,new HashMap<>()));
        array[5] = 1;
        Assert.assertEquals(14720, Condition.eval(array,5,new HashMap<>()));
        array[5] = 2;
        Assert.assertEquals(4016, Condition.eval(array,5,new HashMap<>()));
        array[5] = 3;
        Assert.assertEquals(546, Condition.eval(array,5,new HashMap<>()));
        array[5] = 4;
        Assert.assertEquals(37, Condition.eval(array,5,new HashMap<>()));
        array[5] = 5;
        // All five positions must match, which leaves one key.
        Assert.assertEquals(1, Condition.eval(array,5,new HashMap<>()));
    }

    @Test
    public void evalKeepsCountsApart() {
        final HashMap<List<Integer>, Long> map = new HashMap<>();
        // Both arrays have the same hash code and share one memo, as in one Counter run.
        Assert.assertEquals(6, Condition.eval(new Integer[] {2, 2, 2, 2, 2, 2, 1, 100, 100}, 6, map));
        // Seven positions with k = 7 leave only the all-matching key, so 1.
        Assert.assertEquals(1, Condition.eval(new Integer[] {2, 2, 2, 2, 2, 2, 4, 7, 100}, 7, map));
        // Ten positions of ten depths, none the same as the shape: 9^10 does not fit an int.
        final Integer[] tens = new Integer[11];
        Arrays.fill(tens, 10);
        tens[10] = 0;
        Assert.assertEquals(3486784401L, Condition.eval(tens, 10, map));
    }


    @Test
    public void testEquals() {

        LazyMulti[] lm1 = new LazyMulti[5];
        LazyMulti[] lm2 = new LazyMulti[5];
        LazyMulti[] lm3 = new LazyMulti[5];
        int i;
        for ( i=0; i<5; i++){
            lm1[i] = new LazyMulti(10);
            lm2[i] = new LazyMulti(10);
            lm3[i] = new LazyMulti(10);
        }
        lm1[0].add(1); lm1[0].add(2); lm1[0].add(3);
        lm1[1].add(0); lm1[1].add(1);
        lm1[2].add(1);
        lm1[3].add(1); lm1[3].add(2);
        lm1[4].add(1); lm1[4].add(2);

        lm2[0].add(1); lm2[0].add(0);
        lm2[1].add(7); lm2[1].add(3);lm2[1].add(1);
        lm2[2].add(1);
        lm2[3].add(1); lm2[3].add(0);
        lm2[4].add(1); lm2[4].add(0);
        
        lm3[0].add(1);lm3[0].add(2);lm3[0].add(3);
        lm3[1].add(0); lm3[1].add(1);
        lm3[2].add(1);
        lm3[3].add(1); lm3[3].add(2);
        lm3[4].add(1); lm3[4].add(2);
        
      
        
        Condition c1 = new Condition(lm1);
        Condition c2 = new Condition(lm2);
        Condition c3 = new Condition(lm3);
        
        // lm3 gets the same adds as lm1, so c1 and c3 are equal both ways while c2 differs from
        // both.
        Assert.assertEquals(false, c1.equals(c2));
        Assert.assertEquals(false, c2.equals(c1));
        Assert.assertEquals(true, c1.equals(c3));
        Assert.assertEquals(true, c3.equals(c1));
        Assert.assertEquals(false, c2.equals(c3));
        Assert.assertEquals(false, c3.equals(c2));
        
    }
}
