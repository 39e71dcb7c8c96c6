/*
 * Runs the real mingvl binary on a 1-by-8 DMatrix and checks only that at least one row of output
 * is parsed.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

import org.junit.Assert;
import org.junit.Test;

public class MinGVLTest {

    @Test
    public void solverRunsAndReturnsAValue()
            throws Exception {

        Matrix mat = new DMatrix(1, 8);
        // Arguments: 5 positions, depth 3, heuristic 0, conflicts 1000, strategy 0, and timeout 0
        // for an unbounded wait.
        MinGVL mgvl = new MinGVL(mat, 5, 3, 0, 1000, 0, 0L);
        Assert.assertTrue(
                mgvl.call().size() > 0);
    }
}
