/*
 * Checks qHat = floor((p+1)/dMax) and Sq on small cases, and the overflow split between the int
 * and long variants.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.math;

import org.junit.Assert;
import org.junit.Test;

/**
 * Simple tests of the formulas in {@link SameAsGeneral}
 */
public class SameAsGeneralTest {

    @Test
    public void qHatSimpleTest() {
        Assert.assertEquals(2, SameAsGeneral.qHat(4, 2));
        Assert.assertEquals(1, SameAsGeneral.qHat(10, 6));
        Assert.assertEquals(1, SameAsGeneral.qHat(5, 5));
        Assert.assertEquals(1, SameAsGeneral.qHat(6, 5));
    }

    /**
     * Exact divisions: (5+1)/2 = 3 and (11+1)/3 = 4.
     */
    @Test
    public void qHatBorderTest() {
        Assert.assertEquals(3, SameAsGeneral.qHat(5, 2));
        Assert.assertEquals(4, SameAsGeneral.qHat(11, 3));
    }

    /**
     * qHat(4,2) = 2, so Sq = C(4,2) * 1^2 = 6.
     */
    @Test
    public void SqHatTest() {
        Assert.assertEquals(6, SameAsGeneral.SqHat(4, 2));
    }

    /**
     * qHat(10,10) = 1, so Sq = C(10,9) * 9^9 = 3874204890, which is above Integer.MAX_VALUE.
     */
    @Test(expected = ArithmeticException.class)
    public void overflowTest1() {
        SameAsGeneral.SqHat(10, 10);
    }

    /**
     * Passes when no exception is thrown, since that value fits in a long.
     */
    @Test
    public void overflowTest2() {
        SameAsGeneral.SqHatL(10, 10);
    }



}
