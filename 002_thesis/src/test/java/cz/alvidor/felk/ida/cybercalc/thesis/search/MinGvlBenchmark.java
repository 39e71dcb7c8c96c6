/*
 * Benchmarks how fast six solvers lower the GVL shear-line count on each named chart, and plots
 * that count against runtime. schedule() submits three MinGVL SAT runs with different conflict
 * limits and three Optimizer subclasses to THREAD_POOL. Each Optimizer itself runs on TIME_OUTING
 * under the timeout. A PICKUP_POOL job waits for all six datapoint lists and builds a LinePlot
 * under data/mingvl, and the tests wait for each future and call its LinePlot. The pools are
 * static and shared, so threadPoolInit must run before any schedule() and threadPoolShutdown after
 * the last one.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.search;

import cz.alvidor.felk.ida.cybercalc.thesis.csp.AllDifferent;
import cz.alvidor.felk.ida.cybercalc.thesis.csp.BitSetBuilder;
import cz.alvidor.felk.ida.cybercalc.thesis.csp.Implicitly;
import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.io.LinePlot;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Lawer;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Result;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.MasterOnly;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.satest.Increment;
import cz.alvidor.felk.ida.cybercalc.thesis.satest.MinGVL;
import cz.alvidor.felk.ida.cybercalc.thesis.satest.NameThread;
import cz.alvidor.felk.ida.cybercalc.thesis.satest.SatTimeOut;

import io.github.cernoch.executioner.Futurex;
import io.github.cernoch.executioner.ThreadPool;
import io.github.cernoch.executioner.TimeoutException;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static cz.alvidor.felk.ida.cybercalc.thesis.io.ExcelParser.predefined;

public class MinGvlBenchmark {

    /**
     * Passed both to MinGVL and to Futurex.get, and also used as the x value of the closing
     * datapoint that extends a timed-out line.
     */
    public static final long timeout = 10_000_000;

    private static Map<String,Task> PREDEFINED;
    private static Map<String,Task> MASTER_ONLY;
    /**
     * Runs the six solver jobs of each chart.
     */
    private static ThreadPool THREAD_POOL;
    /**
     * Its jobs block in get() on solver futures; keeping them off THREAD_POOL leaves that pool's
     * threads to the solvers.
     */
    private static ThreadPool PICKUP_POOL;
    /**
     * Runs the Optimizer searches themselves, so an Opt job on THREAD_POOL can wait on them with a
     * time limit.
     */
    private static ThreadPool TIME_OUTING;

    /**
     * Needs THREAD_POOL, PICKUP_POOL and TIME_OUTING, so it calls threadPoolInit itself when JUnit
     * has not run it yet. It runs one full schedule on a small chart.
     */
    @BeforeClass
    public static void burnInJVM() throws Exception {
        if (THREAD_POOL == null) threadPoolInit();
        Map<String, Task> map = new TreeMap<>();
        map.put("D3M8I", new Task(4, 4, new DMatrix(3, 8), null));
        // Waiting on each future and calling each plot makes the warm-up finish before any test
        // begins.
        for (Futurex<LinePlot> fex : schedule(map))
            fex.get().call();
    }

    @Test
    public void Task4m12i4p5d() throws Exception {
        Map<String, Task> map = new TreeMap<>();
        map.put("D4M12I", new Task(4, 5, new DMatrix(4, 12), null));
        for (Futurex<LinePlot> fex : schedule(map))
            fex.get().call();
    }

    @Test
    public void Predefined() throws Exception {
        // LinkedHashMap keeps the master-only N charts ahead of the M charts in scheduling order.
        Map<String, Task> all = new LinkedHashMap<>();
        all.putAll(MASTER_ONLY);
        all.putAll(PREDEFINED);
        for (Futurex<LinePlot> waitFor : schedule(all))
            waitFor.get().call();
    }

    public static List<Futurex<LinePlot>> schedule(
            Map<String, Task> tasksByName)
    {

        List<Futurex<LinePlot>> out = new LinkedList<>();

        for (Map.Entry<String, Task> entry : tasksByName.entrySet()) {

            final Task t = entry.getValue();
            // Built once per task and passed to the AllDifferent optimizer.
            BitSetBuilder d = new BitSetBuilder(t);

            // All six jobs are submitted before any result is awaited, so they run concurrently
            // within THREAD_POOL's limits.
            Futurex<List<LinePlot.Datapoint>>
                    sat1 = THREAD_POOL.submit(new Sat(t,   100)),
                    sat2 = THREAD_POOL.submit(new Sat(t,  1000)),
                    sat3 = THREAD_POOL.submit(new Sat(t, 10000)),
                    law  = THREAD_POOL.submit(new Opt(s -> new Lawer(t, s))),
                    imp  = THREAD_POOL.submit(new Opt(s -> new Implicitly(t, s))),
                    all  = THREAD_POOL.submit(new Opt(s -> new AllDifferent(t, d, s)));

            String file = entry.getKey();
            // Submitted to PICKUP_POOL so that schedule() returns at once; the job blocks on each
            // solver future in turn. Lines take fixed palette entries by index, so each solver
            // keeps its color on every chart.
            out.add(PICKUP_POOL.submit(() -> new LinePlot(
                    Paths.get("data", "mingvl"), file, Arrays.asList(
                    new LinePlot.Dataline("SAT2" , COLORS[0], sat1.get()),
                    new LinePlot.Dataline("SAT3" , COLORS[1], sat2.get()),
                    new LinePlot.Dataline("SAT4" , COLORS[2], sat3.get()),
                    new LinePlot.Dataline("Lawer", COLORS[3],  law.get()),
                    new LinePlot.Dataline("Impl" , COLORS[4],  imp.get()),
                    new LinePlot.Dataline("AllD" , COLORS[7],  all.get())))
                    .xlabel("runtime [s]").ylabel("GVL shear lines").title(file)));
        }
        return out;
    }

    @BeforeClass
    public static void predefinedTasksLoad() throws IOException {
        // Insertion order groups the charts as easy, medium and hard; 21 is the initial capacity.
        PREDEFINED = new LinkedHashMap<>(21);

        PREDEFINED.put("M103", new Task(2, 6, predefined("easy/M103"), null));
        PREDEFINED.put("M108", new Task(4, 3, predefined("easy/M108"), null));
        PREDEFINED.put("M109", new Task(3, 4, predefined("easy/M109"), null));
        PREDEFINED.put("M111", new Task(5, 2, predefined("easy/M111"), null));
        PREDEFINED.put("M112", new Task(5, 2, predefined("easy/M112"), null));
        PREDEFINED.put("M201", new Task(4, 3, predefined("easy/M201"), null));
        PREDEFINED.put("M203", new Task(4, 3, predefined("easy/M203"), null));
        PREDEFINED.put("M204", new Task(2, 2, predefined("easy/M204"), null));
        PREDEFINED.put("M209", new Task(2, 6, predefined("easy/M209"), null));

        PREDEFINED.put("M101", new Task(5, 3, predefined("medium/M101"), null));
        PREDEFINED.put("M104", new Task(3, 5, predefined("medium/M104"), null));
        PREDEFINED.put("M106", new Task(3, 5, predefined("medium/M106"), null));
        PREDEFINED.put("M107", new Task(5, 3, predefined("medium/M107"), null));
        PREDEFINED.put("M202", new Task(2, 9, predefined("medium/M202"), null));
        PREDEFINED.put("M206", new Task(9, 2, predefined("medium/M206"), null));
        PREDEFINED.put("M208", new Task(9, 2, predefined("medium/M208"), null));

        PREDEFINED.put("M100", new Task(3, 6, predefined("hard/M100"), null));
        PREDEFINED.put("M102", new Task(3, 6, predefined("hard/M102"), null));
        PREDEFINED.put("M200", new Task(5, 3, predefined("hard/M200"), null));
        PREDEFINED.put("M205", new Task(3, 5, predefined("hard/M205"), null));

        MASTER_ONLY = new LinkedHashMap<>();
        for (Map.Entry<String, Task> predef : PREDEFINED.entrySet()) {
            String name = predef.getKey();
            Task task = predef.getValue();
            // Only the first M is replaced, e.g. M103 becomes N103, so each master-only variant
            // gets its own key.
            name = name.replaceFirst("M", "N");
            Matrix masters = new MasterOnly(predef.getValue().matrix);
            // Keeps the original depths and positions, with the matrix wrapped in MasterOnly.
            task = new Task(task.depths(), task.pos(), masters, null);
            MASTER_ONLY.put(name, task);
        }

    }

    @AfterClass
    public static void predefinedTasksFree() throws IOException {
        PREDEFINED = null;
        MASTER_ONLY = null;
    }

    @BeforeClass
    public static void threadPoolInit() {
        // Returns early when burnInJVM has already created the pools, since JUnit does not fix the
        // order of @BeforeClass methods.
        if (THREAD_POOL != null) return;
        // Each pool is sized to the number of available processors.
        int cpus = Runtime.getRuntime().availableProcessors();
        THREAD_POOL = new ThreadPool(cpus, true , new NameThread("exec"));
        PICKUP_POOL = new ThreadPool(cpus, true , new NameThread("pick"));
        TIME_OUTING = new ThreadPool(cpus, false, new NameThread("time"));
    }

    @AfterClass
    public static void threadPoolShutdown() {
        THREAD_POOL.shutdown();
        PICKUP_POOL.shutdown();
        TIME_OUTING.shutdown();
        // Setting the pools to null lets a later threadPoolInit build fresh pools instead of
        // returning early.
        THREAD_POOL = null;
        PICKUP_POOL = null;
        TIME_OUTING = null;
    }

    /**
     * Runs MinGVL once with the given conflict limit and turns its increments into datapoints.
     */
    private static class Sat implements Callable<List<LinePlot.Datapoint>> {

        private final Task task;
        private final int conflicts;

        public Sat(Task task, int conflicts) {
            this.task = task;
            this.conflicts = conflicts;
        }

        @Override
        public List<LinePlot.Datapoint> call() throws Exception {
            MinGVL solver = new MinGVL(task.matrix,
                    task.pos(), task.depths(), 1, conflicts, 1, timeout);
            try {
                List<Increment> result = solver.call();
                return Increment.asDataPoints(result);
            } catch (SatTimeOut ex) {
                List<Increment> result = ex.beforeTimeOut;
                List<LinePlot.Datapoint> conv =
                        Increment.asDataPoints(result);
                if (!conv.isEmpty()) {
                    LinePlot.Datapoint last = conv.get(conv.size()-1);
                    conv.add(new LinePlot.Datapoint(last.size, timeout));
                    return conv;
                }
                // If nothing was found before the timeout, there is no size to extend, so the line
                // stays empty.
                return Collections.emptyList();
            }
        }
    }

    /**
     * Runs one Optimizer, which builder creates around a sink for its improvement datapoints, on
     * TIME_OUTING with the timeout.
     */
    private static class Opt implements Callable<List<LinePlot.Datapoint>> {
        private final Function<Consumer<LinePlot.Datapoint>, Optimizer> builder;

        public Opt(Function<Consumer<LinePlot.Datapoint>, Optimizer> builder) {
            this.builder = builder;
        }

        @Override
        public List<LinePlot.Datapoint> call() throws Exception {
            // Synchronized because the optimizer thread appends to it while this thread may copy
            // it after a timeout.
            List<LinePlot.Datapoint> out =
                    Collections.synchronizedList(new LinkedList<>());
            Futurex<Result> fex = TIME_OUTING.submit(builder.apply(out::add));
            try {
                fex.get(timeout);
                // On normal completion the list already ends with the point added by
                // Optimizer.result().
                return out;
            } catch (TimeoutException ex) {
                fex.cancel();
                // The copy taken after cancel() is what gets extended and returned, so any later
                // appends to out do not change it.
                List<LinePlot.Datapoint> copy = new ArrayList<>(out);
                if (!copy.isEmpty()) {
                    LinePlot.Datapoint last = copy.get(copy.size()-1);
                    copy.add(new LinePlot.Datapoint(last.size, timeout));
                }
                return copy;
            }
        }
    }


    /**
     * Indexed directly by schedule(), which uses entries 0 to 4 and 7.
     */
    private static final String[] COLORS = {
            "#1B9E77", // dark turquoise
            "#D95F02", // dark orange
            "#7570B3", // dark purple
            "#E7298A", // dark pink
            "#66A61E", // dark leaf green
            "#E6AB02", // dark yellow
            "#A6761D", // brown
            "#666666"  // gray
    };

    private static void prepareJVM() throws InterruptedException {
        Runtime.getRuntime().gc();
        Thread.sleep(500);
        System.runFinalization();
    }
}
