/*
 * Runs the AllDifferent pruner on small DMatrix tasks. Solvable tasks must give a non-null Result
 * with a fixed enterings count, and unsolvable ones must give null. The last test compares its CPU
 * time with Consistent2 on the same task. The first six cases and their counts match those
 * ConsistentTest asserts for Consistent2.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import cz.alvidor.felk.ida.cybercalc.thesis.data.BitSet;
import cz.alvidor.felk.ida.cybercalc.thesis.data.IntSet;
import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Result;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.math.SameAsGeneral;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.function.Supplier;

import org.junit.Assert;
import org.junit.Test;

public class AllDifferentTest {

    @Test
    public void nonTrivialTask() throws InterruptedException {
        Matrix lc = new DMatrix(2,3);
        Task task = new Task(3,3,lc, null);
        // BitSet's no-argument constructor is used here, whereas BitSetBuilder passes an explicit
        // size to every set.
        AllDifferent <BitSet> bt = new AllDifferent<>(task, () -> new BitSet());
        Result result = bt.call();
        Assert.assertNotNull(result);
        Assert.assertEquals(8, result.enterings());
    }

    @Test
    public void lessNonTrivialTask() throws InterruptedException {
        Matrix lc = new DMatrix(3,4);
        Task task = new Task(3,3,lc, null);
        AllDifferent bt = new AllDifferent(task, () -> new BitSet());
        Result result = bt.call();
        Assert.assertNotNull(result);
        Assert.assertEquals(9, result.enterings());
    }

    @Test
    public void borderlineSolvable1() throws InterruptedException  {
        // The borderline tests use a one-row DMatrix with SqHat(p,d) columns. With added = 0,
        // task(4,2,0) must succeed with 16 enterings, but task(4,2,1), one column wider, must
        // return null.
        Result result = new AllDifferent<>(task(2,3,0), () -> new BitSet()).call();
        Assert.assertNotNull(result);
        Assert.assertEquals(9, result.enterings());
    }

    @Test
    public void borderlineSolvable2() throws InterruptedException  {
        Result result = new AllDifferent<>(task(1,5,0), () -> new BitSet()).call();
        Assert.assertNotNull(result);
        Assert.assertEquals(5, result.enterings());
    }

    @Test
    public void borderlineSolvable3() throws InterruptedException  {
        Result result = new AllDifferent<>(task(4,2,0), () -> new BitSet()).call();
        Assert.assertNotNull(result);
        Assert.assertEquals(16, result.enterings());
    }

    @Test
    public void borderlineUnSolvable() throws InterruptedException  {
        Assert.assertNull(new AllDifferent<>(task(4,2,1), () -> new BitSet()).call());
    }

    /**
     * The helper takes p before d but passes them to Task as d then p, so task(2,3,0) builds
     * Task(3,2,...).
     */
    private Task task(int p, int d, int added) {
        return new Task(d, p, new DMatrix(1,
               SameAsGeneral.SqHat(p,d) + added), null);
    }

    @Test
    public void notSolvable() throws InterruptedException {
        int p = 3, d = 3;
        // Two rows with SqHat(3,3) columns are asserted unsolvable, while simpleDiagonal's single
        // row of the same width is asserted solvable.
        Task task = new Task(d, p, new DMatrix(2,
                SameAsGeneral.SqHat(p,d)), null);
        Assert.assertNull(
                new AllDifferent<>(task,() -> new BitSet()).call());
    }

    @Test
    public void simpleDiagonal() throws InterruptedException {
        int p = 3, d = 3;
        Task task = new Task(d, p, new DMatrix(1,
                SameAsGeneral.SqHat(p,d)), null);
        Assert.assertNotNull(
                new AllDifferent<>(task,() -> new BitSet()).call());
    }


    /**
     * Both solvers run five times before timing, so each timed run is never the first use of its
     * class. The gc call and 100 ms sleep before each timed run let earlier garbage be reclaimed
     * outside the measured interval.
     */
    @Test
    public void benchmark() throws InterruptedException  {

        // Prepare matrix
        int p = 3, d = 3;
        Task task = new Task(d, p, new DMatrix(2,
                SameAsGeneral.SqHat(p,d)), null);

        // Domain factory
        Supplier <IntSet> fac = () -> new BitSet();

        // Warm up both implementations
        for (int i = 0; i < 5; i++) {
            new AllDifferent(task,fac).call();
            new Consistent2(task,fac).call();
        }

        // Release resources
        System.gc(); Thread.sleep(100);

        // Measure first implementation, in this thread's CPU time, which other load does not add to
        ThreadMXBean cpu = ManagementFactory.getThreadMXBean();
        // getCurrentThreadCpuTime returns nanoseconds for the calling thread, and call() is
        // invoked directly here, so the difference is the CPU time this thread spent in that run.
        long alldiff = cpu.getCurrentThreadCpuTime();
        new AllDifferent(task,fac).call();
        alldiff = cpu.getCurrentThreadCpuTime() - alldiff;

        // Release resources
        System.gc(); Thread.sleep(100);

        // Measure second implementation
        long cons2 = cpu.getCurrentThreadCpuTime();
        new Consistent2(task,fac).call();
        cons2 = cpu.getCurrentThreadCpuTime() - cons2;

        // Compares a single run of each solver.
        Assert.assertTrue("All-different pruner must be faster",
                alldiff < cons2);
    }

}
