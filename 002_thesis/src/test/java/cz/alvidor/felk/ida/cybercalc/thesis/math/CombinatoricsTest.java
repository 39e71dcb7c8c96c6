/*
 * Checks the int and long variants of power, nChooseK and factorial in Combinatorics against small
 * hand-computed values, asserting each expected value for both variants so that they must agree.
 * The binomial tests go row by row through Pascal's triangle for n from 1 to 5, covering both
 * edges k = 0 and k = n and every interior entry.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.math;

import org.junit.Assert;
import org.junit.Test;

/**
 * For testing of simple combinatoric functions like {@code n choose k}.
 */
public class CombinatoricsTest {

    /**
     * Small powers only, far from overflow: 3^3 = 27, 2^8 = 256 and 2^10 = 1024.
     */
    @Test
    public void powerTest() {
        Assert.assertEquals(27L, Combinatorics.power(3, 3));
        Assert.assertEquals(256L, Combinatorics.power(2, 8));
        Assert.assertEquals(1024L, Combinatorics.power(2, 10));

        Assert.assertEquals(27L, Combinatorics.powerL(3, 3));
        Assert.assertEquals(256L, Combinatorics.powerL(2, 8));
        Assert.assertEquals(1024L, Combinatorics.powerL(2, 10));
    }

    /**
     * Edge cases of row 1: choosing none or all of one element each gives exactly one selection.
     */
    @Test
    public void nChooseKTest1() {
        Assert.assertEquals(1L, Combinatorics.nChooseK(1, 0));
        Assert.assertEquals(1L, Combinatorics.nChooseK(1, 1));

        Assert.assertEquals(1L, Combinatorics.nChooseKl(1, 0));
        Assert.assertEquals(1L, Combinatorics.nChooseKl(1, 1));
    }

    /**
     * Row 2 is 1, 2, 1, and the middle entry counts the two ways to pick one of two elements.
     */
    @Test
    public void nChooseKTest2() {
        Assert.assertEquals(1L, Combinatorics.nChooseK(2, 0));
        Assert.assertEquals(2L, Combinatorics.nChooseK(2, 1));
        Assert.assertEquals(1L, Combinatorics.nChooseK(2, 2));

        Assert.assertEquals(1L, Combinatorics.nChooseKl(2, 0));
        Assert.assertEquals(2L, Combinatorics.nChooseKl(2, 1));
        Assert.assertEquals(1L, Combinatorics.nChooseKl(2, 2));
    }

    /**
     * Row 3 is 1, 3, 3, 1, symmetric because choosing k elements is the same as leaving out n - k.
     */
    @Test
    public void nChooseKTest3() {
        Assert.assertEquals(1L, Combinatorics.nChooseK(3, 0));
        Assert.assertEquals(3L, Combinatorics.nChooseK(3, 1));
        Assert.assertEquals(3L, Combinatorics.nChooseK(3, 2));
        Assert.assertEquals(1L, Combinatorics.nChooseK(3, 3));

        Assert.assertEquals(1L, Combinatorics.nChooseKl(3, 0));
        Assert.assertEquals(3L, Combinatorics.nChooseKl(3, 1));
        Assert.assertEquals(3L, Combinatorics.nChooseKl(3, 2));
        Assert.assertEquals(1L, Combinatorics.nChooseKl(3, 3));
    }

    /**
     * Row 4 is 1, 4, 6, 4, 1, and the middle follows from the row above as C(3,1) + C(3,2) = 3 + 3
     * = 6.
     */
    @Test
    public void nChooseKTest4() {
        Assert.assertEquals(1L, Combinatorics.nChooseK(4, 0));
        Assert.assertEquals(4L, Combinatorics.nChooseK(4, 1));
        Assert.assertEquals(6L, Combinatorics.nChooseK(4, 2));
        Assert.assertEquals(4L, Combinatorics.nChooseK(4, 3));
        Assert.assertEquals(1L, Combinatorics.nChooseK(4, 4));

        Assert.assertEquals(1L, Combinatorics.nChooseKl(4, 0));
        Assert.assertEquals(4L, Combinatorics.nChooseKl(4, 1));
        Assert.assertEquals(6L, Combinatorics.nChooseKl(4, 2));
        Assert.assertEquals(4L, Combinatorics.nChooseKl(4, 3));
        Assert.assertEquals(1L, Combinatorics.nChooseKl(4, 4));
    }

    /**
     * Row 5 sums to 2^5 = 32, and C(5,2) = 5 * 4 / 2 = 10.
     */
    @Test
    public void nChooseKTest5() {
        Assert.assertEquals(1L, Combinatorics.nChooseK(5, 0));
        Assert.assertEquals(5L, Combinatorics.nChooseK(5, 1));
        Assert.assertEquals(10L, Combinatorics.nChooseK(5, 2));
        Assert.assertEquals(10L, Combinatorics.nChooseK(5, 3));
        Assert.assertEquals(5L, Combinatorics.nChooseK(5, 4));
        Assert.assertEquals(1L, Combinatorics.nChooseK(5, 5));

        Assert.assertEquals(1L, Combinatorics.nChooseKl(5, 0));
        Assert.assertEquals(5L, Combinatorics.nChooseKl(5, 1));
        Assert.assertEquals(10L, Combinatorics.nChooseKl(5, 2));
        Assert.assertEquals(10L, Combinatorics.nChooseKl(5, 3));
        Assert.assertEquals(5L, Combinatorics.nChooseKl(5, 4));
        Assert.assertEquals(1L, Combinatorics.nChooseKl(5, 5));
    }

    /**
     * factorial(0) is 1 as the empty product, and each later value is the previous one times n,
     * for example 120 = 24 * 5.
     */
    @Test
    public void factorialTest1() {
        Assert.assertEquals(1, Combinatorics.factorial(0));
        Assert.assertEquals(1, Combinatorics.factorial(1));
        Assert.assertEquals(2, Combinatorics.factorial(2));
        Assert.assertEquals(6, Combinatorics.factorial(3));
        Assert.assertEquals(24, Combinatorics.factorial(4));
        Assert.assertEquals(120, Combinatorics.factorial(5));
    }

    /**
     * Same values for factorialL; the int expectations are widened, so assertEquals compares two
     * longs.
     */
    @Test
    public void factorialTest2() {
        Assert.assertEquals(1, Combinatorics.factorialL(0));
        Assert.assertEquals(1, Combinatorics.factorialL(1));
        Assert.assertEquals(2, Combinatorics.factorialL(2));
        Assert.assertEquals(6, Combinatorics.factorialL(3));
        Assert.assertEquals(24, Combinatorics.factorialL(4));
        Assert.assertEquals(120, Combinatorics.factorialL(5));
    }


}
