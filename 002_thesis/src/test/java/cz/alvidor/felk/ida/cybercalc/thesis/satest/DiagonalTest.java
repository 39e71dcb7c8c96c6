/*
 * Runs the real diagonal binary with 4 positions and depth 3 and checks that it reports as many
 * rows as SameAsGeneral.SqHat(4, 3) returns.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import cz.alvidor.felk.ida.cybercalc.thesis.math.SameAsGeneral;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class DiagonalTest {

    @Test
    public void smallSpaceFindsBiggestSolution()
            throws Exception {

        // Uses the two-argument constructor, so there is no timeout and the binary is found by
        // OSDetector.
        List<Increment> r = new Diagonal(4,3).call();
        Assert.assertEquals(SameAsGeneral.SqHat(4, 3), r.size());
    }
}
