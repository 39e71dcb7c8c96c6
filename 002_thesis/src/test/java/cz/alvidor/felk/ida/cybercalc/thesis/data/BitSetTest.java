/*
 * Checks that toString lists set bits in ascending order, separated by commas.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.data;

import org.junit.Assert;
import org.junit.Test;

public class BitSetTest {

    @Test
    public void toStringTest() {
        BitSet bs = new BitSet();
        bs.set(1);
        bs.set(3);
        Assert.assertEquals("1,3", bs.toString());
    }

}
