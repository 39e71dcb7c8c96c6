/*
 * Checks Consistent2 on small DMatrix tasks. Solvable tasks must return a Result with a fixed
 * enterings count, and the unsolvable one must return null. These cases and counts are the same as
 * the first six in AllDifferentTest, so both pruners are held to the same enterings values.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import cz.alvidor.felk.ida.cybercalc.thesis.data.BitSet;
import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Result;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.math.SameAsGeneral;

import org.junit.Assert;
import org.junit.Test;

public class ConsistentTest {

    @Test
    public void nonTrivialTask() throws InterruptedException {
        Matrix lc = new DMatrix(2,3);
        Task task = new Task(3,3,lc, null);
        Consistent2 <BitSet> bt = new Consistent2<>(task, () -> new BitSet());
        Result result = bt.call();
        Assert.assertNotNull(result);
        // The exact enterings value is asserted, not just success, so a change in pruning that
        // alters the search path breaks this test even if a solution is still found.
        Assert.assertEquals(8, result.enterings());
    }

    @Test
    public void lessNonTrivialTask() throws InterruptedException {
        Matrix lc = new DMatrix(3,4);
        Task task = new Task(3,3,lc, null);
        Consistent2 bt = new Consistent2(task, () -> new BitSet());
        Result result = bt.call();
        Assert.assertNotNull(result);
        Assert.assertEquals(9, result.enterings());
    }

    @Test
    public void borderlineSolvable1() throws InterruptedException {
        Result result = new Consistent2<>(task(2,3,0), () -> new BitSet()).call();
        Assert.assertNotNull(result);
        Assert.assertEquals(9, result.enterings());
    }

    @Test
    public void borderlineSolvable2() throws InterruptedException {
        Result result = new Consistent2<>(task(1,5,0), () -> new BitSet()).call();
        Assert.assertNotNull(result);
        Assert.assertEquals(5, result.enterings());
    }

    @Test
    public void borderlineSolvable3() throws InterruptedException {
        Result result = new Consistent2<>(task(4,2,0), () -> new BitSet()).call();
        Assert.assertNotNull(result);
        Assert.assertEquals(16, result.enterings());
    }

    @Test
    public void borderlineUnSolvable() throws InterruptedException {
        // With one column beyond SqHat(4,2), the single-row task must make call() return null.
        Assert.assertNull(new Consistent2<>(task(4,2,1), () -> new BitSet()).call());
    }


    /**
     * Task receives d before p, so task(1,5,0) builds Task(5,1,...) with a one-row matrix of
     * SqHat(1,5) columns.
     */
    private Task task(int p, int d, int added) {
        return new Task(d, p, new DMatrix(1,
               SameAsGeneral.SqHat(p,d) + added), null);
    }
}
