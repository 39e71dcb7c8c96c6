/*
 * Times Consistent2 on four DMatrix tasks, once with BitSet domains and once with Lazy domains,
 * both sized to the task's code count, and prints a Timing for each. All runs go through one
 * ThreadPool, created before the tests and shut down after them. evaluate submits every sample at
 * once, reports the CPU time of the later half, and asserts that each of those runs found a
 * result.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import cz.alvidor.felk.ida.cybercalc.thesis.data.BitSet;
import cz.alvidor.felk.ida.cybercalc.thesis.data.Lazy;
import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Result;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.math.Combinatorics;

import io.github.cernoch.executioner.Call;
import io.github.cernoch.executioner.Future;
import io.github.cernoch.executioner.ThreadPool;
import io.github.cernoch.executioner.Timing;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConsistentBenchmark {

    /**
     * It is static because JUnit's class-level setup and teardown methods, which must be static,
     * create and release it.
     */
    private static ThreadPool pool;


    @Test
    public void task1() throws InterruptedException {
        Task task = new Task(4, 5, new DMatrix(4,5), null);
        // This is the same formula BitSetBuilder uses, Combinatorics.power(depths, pos), so every
        // domain can hold every shape code of the task.
        int codes = Combinatorics.power(task.depths(), task.pos());

        // evaluate calls the outer lambda once per sample, so each submitted call gets its own
        // solver and its own domains.
        Timing tim = evaluate(() -> new Consistent2 <>(
                task, () -> new BitSet(codes)), 10);

        System.out.println("Task1, BitSet: "+tim);

        tim = evaluate(() -> new Consistent2 <>(
                task, () -> new Lazy(codes)), 10);

        System.out.println("Task1, Lazy:   "+tim);

    }

    @Test
    public void task2() throws InterruptedException {
        Task task = new Task(6, 6, new DMatrix(3,4), null);
        int codes = Combinatorics.power(task.depths(), task.pos());

        Timing tim = evaluate(() -> new Consistent2 <>(
                task, () -> new BitSet(codes)), 5);

        System.out.println("Task2, BitSet: "+tim);

        tim = evaluate(() -> new Consistent2 <>(
                task, () -> new Lazy(codes)), 5);

        System.out.println("Task2, Lazy:   "+tim);

    }

    @Test
    public void task3() throws InterruptedException {
        Task task = new Task(5, 4, new DMatrix(4,5), null);
        int codes = Combinatorics.power(task.depths(), task.pos());

        Timing tim = evaluate(() -> new Consistent2 <>(
                task, () -> new BitSet(codes)), 10);

        System.out.println("Task3, BitSet: "+tim);

        tim = evaluate(() -> new Consistent2 <>(
                task, () -> new Lazy(codes)), 10);

        System.out.println("Task3, Lazy:   "+tim);

    }

    @Test
    public void task4() throws InterruptedException {
        Task task = new Task(4, 4, new DMatrix(4,8), null);
        int codes = Combinatorics.power(task.depths(), task.pos());

        Timing tim = evaluate(() -> new Consistent2 <>(
                task, () -> new BitSet(codes)), 10);

        System.out.println("Task4, BitSet: "+tim);

        tim = evaluate(() -> new Consistent2 <>(
                task, () -> new Lazy(codes)), 10);

        System.out.println("Task4, Lazy:   "+tim);

    }


    /**
     * samples counts all submissions. For example, 10 gives 5 warm-ups and 5 measured runs, while
     * 5 gives 2 warm-ups (5 / 2 rounds down) and 3 measured runs.
     */
    private Timing evaluate( Supplier <Call <Result, InterruptedException>> factory, 
                                          int samples) throws InterruptedException  {

        // Stabilize memory
        System.gc(); System.runFinalization(); Thread.sleep(1000);


        // The first half of the samples only warms up
        List <Future <Result, InterruptedException>>
                warmups = new ArrayList <>(), futures = new ArrayList <>();
        // Every sample is submitted before any is awaited, so warm-ups and measured runs may
        // execute at the same time on the pool's threads.
        for (int i = 0; i < samples; i++)
            (i < samples / 2 ? warmups : futures).add(
                    pool.submit(InterruptedException.class, factory.get()));


        int ment = 0;
        long [] ments = new long [futures.size()];
        // Only the measured futures are awaited, in submission order, which fixes the order of
        // entries in ments.
        for (Future <Result, InterruptedException> fut : futures) {
            Result result = fut.get();
            ments [ment ++] = fut.cpuTime();
            Assert.assertNotNull(result);
        }

        return Timing.from(ments);
    }

    @BeforeClass
    public static void setup() {
        // One processor is left free, but the pool never gets fewer than one thread: a single-core
        // machine gets 1 rather than 0.
        int threads = Runtime.getRuntime().availableProcessors() - 1;
        pool = new ThreadPool(threads <= 0 ? 1 : threads, true);
    }

    @AfterClass
    public static void teardown() {
        pool.shutdown();
        pool = null;
    }
}
