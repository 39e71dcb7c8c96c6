package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;

import io.github.cernoch.matrixprint.io.PrinterFromStringBuilder;

import org.junit.Assert;
import org.junit.Test;

public class BestounGeneratorTest {

    /**
     * A general key and two own keys, one position of two depths: each own key must differ from
     * both keys of the other lock.
     */
    @Test
    public void exportsOneConstraintPerBlockedKey() {
        PrinterFromStringBuilder out = new PrinterFromStringBuilder(new StringBuilder());
        new BestounGenerator().export(out, new DMatrix(1, 2), 1, 2);

        Assert.assertEquals("The lock-chart has 3 keys and 2 locks.\n"
                + "There are 3 parameters, each of which takes values from [1,2].\n"
                + "((p3!=1||p2!=1)&&(p3!=2||p2!=2)&&(p3!=1||p1!=1)&&(p3!=2||p1!=2))\n"
                + "((p2!=1||p3!=1)&&(p2!=2||p3!=2)&&(p2!=1||p1!=1)&&(p2!=2||p1!=2))\n",
                out.toString());
    }
}
