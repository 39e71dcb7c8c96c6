/*
 * Runs the Lawer search on diagonal charts and checks the global enterings of the result, or
 * checks that the search returns null when the chart cannot be solved.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lawer;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.math.SameAsGeneral;

import org.junit.Assert;
import org.junit.Test;

public class LawerTest {

    @Test public void
    nonTrivialTask() throws InterruptedException {
        Matrix lc = new DMatrix(2, 3);
        // Two-level diagonal chart with 3 depths and 3 positions; the null solution leaves every
        // key shape to the search.
        Task task = new Task(3, 3, lc, null);
        Lawer bt = new Lawer(task);
        Result result = bt.call();

        Assert.assertNotNull(result);
        Assert.assertEquals(8, result.enterings());
    }

    @Test public void
    borderlineSolvable1() throws InterruptedException {
        Result result = new Lawer(task(2,3,0)).call();
        Assert.assertNotNull(result);
        Assert.assertEquals(9, result.enterings());
    }

    @Test public void
    borderlineSolvable2() throws InterruptedException {
        Result result = new Lawer(task(1,5,0)).call();
        Assert.assertNotNull(result);
        Assert.assertEquals(5, result.enterings());
    }

    @Test public void
    borderlineSolvable3() throws InterruptedException {
        Result result = new Lawer(task(4,2,0)).call();
        Assert.assertNotNull(result);
        Assert.assertEquals(16, result.enterings());
    }

    @Test public void
    borderlineUnSolvable() throws InterruptedException {
        Assert.assertNull(new Lawer(task(4,2,1)).call());
    }

    /**
     * Task takes depths first, so the arguments are swapped. The chart has SqHat(p, d) locks plus
     * added, and one extra lock with 4 positions of depth 2 makes the search return null.
     */
    private Task task(int p, int d, int added) {
        return new Task(d, p,
                new DMatrix(1, SameAsGeneral.SqHat(p, d) + added),
                null);
    }
}
