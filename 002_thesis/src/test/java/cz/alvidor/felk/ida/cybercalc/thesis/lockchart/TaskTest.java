/*
 * Checks that Task copies a fixed key shape from a partial solution and sizes each key's and each
 * lock's eigen and block arrays from the chart's opens relation.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;

import org.junit.Assert;
import org.junit.Test;

public class TaskTest {
    @Test
    public void dimensionality() {
        final Shape sh = new Shape(new int[] {1, 2, 3}, 4);
        final Matrix lc = new DMatrix(1, 3);
        final Solution sol = new Solution.Builder(sh, lc).key(0, sh);

        // The asserts require key 0 to open every lock, every other key to open one lock and be
        // blocked by two, and every lock to have two eigen and two blocked keys, which fits three
        // locks and four keys.
        final Task task = new Task(4, 3, lc, sol);

        Assert.assertNotNull(task.keys[0].fix);
        Assert.assertEquals(sol.keyShape(0), task.keys[0].fix);
        Assert.assertEquals(lc.locks(), task.keys[0].eigen.length);
        Assert.assertEquals(0, task.keys[0].block.length);

        for (int key = 1; key < lc.keys(); ++key) {
            // The formatted index serves as the failure message, naming the key or lock that
            // broke.
            Assert.assertEquals(String.format("%4d", key), 1, task.keys[key].eigen.length);
            Assert.assertEquals(String.format("%4d", key), 2, task.keys[key].block.length);
        }

        for (int lock = 0; lock < lc.locks(); ++lock) {
            Assert.assertEquals(String.format("%4d", lock), 2, task.locks[lock].eigen.length);
            Assert.assertEquals(String.format("%4d", lock), 2, task.locks[lock].block.length);
        }
    }
}
