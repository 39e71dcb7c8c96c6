/*
 * Checks that PD orders by position first and then by depth, that equal pairs agree in equals,
 * compareTo and hashCode, and that toString prints "p:d".
 */
package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import org.junit.Assert;
import org.junit.Test;

public class PDTest {

    @Test
    public void comparatorByDepth() {
        PD pd1 = new PD(1, 2);
        PD pd2 = new PD(1, 3);
        Assert.assertTrue(pd1.compareTo(pd2) < 0);
    }

    @Test
    public void comparatorByPosition() {
        PD pd1 = new PD(1, 2);
        PD pd2 = new PD(2, 2);
        Assert.assertTrue(pd1.compareTo(pd2) < 0);
    }
    
    @Test
    public void comparatorByPositionOverridesDepth() {
        PD pd1 = new PD(1, 2);
        PD pd2 = new PD(2, 1);
        // Position 1 before 2 decides the order even though depth 2 is greater than 1.
        Assert.assertTrue(pd1.compareTo(pd2) < 0);
    }
    
    @Test
    public void identityPositive() {
        PD pd1 = new PD(1, 3);
        PD pd2 = new PD(1, 3);
        Assert.assertTrue(pd1.equals(pd2));
        // Gecon is a TreeSet, so its add and remove find a PD through compareTo, and equal pairs
        // must compare as zero.
        Assert.assertTrue(pd1.compareTo(pd2) == 0);
        Assert.assertTrue(pd1.hashCode() == pd2.hashCode());
    }
    
    @Test
    public void identityNegative() {
        PD pd1 = new PD(1, 2);
        PD pd2 = new PD(1, 4);
        PD pd3 = new PD(3, 2);
        PD pd4 = new PD(3, 4);
        // Pairs that differ in position, in depth or in both are all unequal.
        Assert.assertFalse(pd1.equals(pd2));
        Assert.assertFalse(pd1.equals(pd3));
        Assert.assertFalse(pd1.equals(pd4));
        Assert.assertFalse(pd2.equals(pd3));
        Assert.assertFalse(pd2.equals(pd4));
        Assert.assertFalse(pd3.equals(pd4));
    }
    
    @Test
    public void toStringWithColon() {
        PD pd = new PD(1, 2);
        Assert.assertEquals("1:2", pd.toString());
    }
    
}
