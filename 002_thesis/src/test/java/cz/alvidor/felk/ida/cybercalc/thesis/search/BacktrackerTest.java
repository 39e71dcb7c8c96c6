/*
 * Runs Backtracker on diagonal charts sized by SameAsGeneral.SqHat(p, d). That size is expected to
 * be solvable, and one more is expected to be unsolvable. Further tests check that candidate ids
 * reach the last code and that a 3-by-4 diagonal chart is solved.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.search;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Result;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.math.SameAsGeneral;

import org.junit.Assert;
import org.junit.Test;

public class BacktrackerTest {

    @Test
    public void borderlineSolvable() throws InterruptedException {
         Assert.assertNotNull(new Backtracker(task(4, 2, 0)).call());
    }

    @Test
    public void borderlineUnSolvable() throws InterruptedException {
        Assert.assertNull(new Backtracker(task(4, 2, 1)).call());
    }

    @Test
    public void candidatesEndAtTheLastCode() throws InterruptedException {
        // Four positions of depth 2 give codes 0 to 15; the unsolvable task tries them all.
        final int[] largest = {-1};
        // The unsolvable task exhausts the candidates of every key, so the largest id offered by
        // next() must be codes - 1.
        new Backtracker(task(4, 2, 1)) {
            @Override
            protected Shape next() {
                Shape shape = super.next();
                if (shape != null) largest[0] = Math.max(largest[0], shape.id());
                return shape;
            }
        }.call();
        Assert.assertEquals(15, largest[0]);
    }

    @Test
    public void fancy() throws InterruptedException {
        Matrix lc = new DMatrix(3, 4);
        // Depth 2 with 4 positions, as Task takes depth before positions.
        Task task = new Task(2, 4, lc, null);
        Backtracker bt = new Backtracker(task);
        Result result = bt.call();
        Assert.assertNotNull(result);
    }

    /**
     * Task takes depth before positions, so task(4, 2, 0) means 4 positions of depth 2; added
     * raises the DMatrix's second argument above SqHat(p, d).
     */
    private Task task(int p, int d, int added) {
        return new Task(d, p,
                new DMatrix(1, SameAsGeneral.SqHat(p, d) + added), null);
    }
}
