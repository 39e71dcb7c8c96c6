/*
 * Runs the external "diagonal" solver binary as a subprocess and turns its standard output into a
 * list of Increment rows. The constructor fixes the command-line arguments and the binary path,
 * which OSDetector finds unless it is passed in. call starts the process and hands stderr to
 * ReprintStdErr and stdout to ParseCSV on the shared pool, then waits for exit. The wait is
 * bounded when the timeout is positive. It returns the parsed rows on exit code zero and otherwise
 * throws with whatever rows were parsed, and the process is always force-destroyed on the way out.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Dimensions;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

import io.github.cernoch.executioner.Futuroid;
import io.github.cernoch.executioner.ThreadPool;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Diagonal
        implements Callable<List<Increment>>, Dimensions {

    /**
     * Passed to the binary as its first argument and also reported as pos() for Dimensions.
     */
    public final int positions;
    /**
     * Second argument; also reported as depths().
     */
    public final int depth_max;
    /**
     * Third and fourth arguments; the short constructor sets both to 0.
     */
    public final int heuristic;
    public final int conflicts;

    /**
     * Executable to launch; the two shorter constructors resolve it through
     * OSDetector("diagonal").
     */
    public final Path binary;
    /**
     * Milliseconds to wait for the process; zero or negative means wait without limit.
     */
    public final long timeout;

    @Override public int pos() {
        return positions;
    }

    @Override public int depths() {
        return depth_max;
    }

    public Diagonal(
            int positions, int depth_max) throws UnknownOperatingSystem {

        // Defaults heuristic and conflicts to 0 and the timeout to 0, so the run has no time
        // limit.
        this(positions, depth_max, 0, 0, 0L);
    }

    public Diagonal(
            int positions, int depth_max,
            int heuristic, int conflicts,
            long timeout) throws UnknownOperatingSystem {

        // Throws UnknownOperatingSystem before any field is set if the platform has no matching
        // binary.
        this(positions, depth_max, heuristic, conflicts, timeout,
                new OSDetector("diagonal").call());
    }

    public Diagonal(
            int positions, int depth_max,
            int heuristic, int conflicts,
            long timeout, Path binary) {

        this.positions = positions;
        this.depth_max = depth_max;
        this.heuristic = heuristic;
        this.conflicts = conflicts;
        this.timeout = timeout;
        this.binary = binary;
    }

    /**
     * The keys argument becomes the second DMatrix dimension; the first is fixed at 1.
     */
    public Matrix lockChart(int keys) {
        return new DMatrix(1, keys);
    }

    @Override
    public List<Increment> call() throws NonZeroReturnValue, InterruptedException, IOException, SatTimeOut {

        // Arguments go in the order positions, depth_max, heuristic, conflicts, each as a decimal
        // string.
        Process process = new ProcessBuilder(
                binary.toString(),
                Integer.toString(positions),
                Integer.toString(depth_max),
                Integer.toString(heuristic),
                Integer.toString(conflicts)
        ).start();

        L.finest("Solver process created.");
        try {

            // Stderr is drained on its own thread so that a full pipe cannot stall the solver; its
            // lines only go to the log.
            Futuroid irrelevant_stderr = POOL.submit(
                    IOException.class, new ReprintStdErr(process.getErrorStream()));

            // Stdout is parsed concurrently while the process runs, and this future holds the
            // resulting rows.
            Futuroid<List<Increment>> meaningful_stdout = POOL.submit(
                    IOException.class, new ParseCSV(process.getInputStream()));

            L.finest("IO threads for initialized.");

            int errorCode;
            // With timeout 0 the wait is unbounded. With timeout 5000 the process gets five
            // seconds before the else branch kills it.
            if (timeout <= 0) {
                errorCode = process.waitFor();
            } else {
                if (process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
                    errorCode = process.exitValue();
                } else {
                    // Killing and then waiting for the process ends its stdout. That lets the
                    // parser finish, so get returns the rows printed before the kill.
                    process.destroyForcibly();
                    process.waitFor(); // Wait for the process to die
                    throw new SatTimeOut(timeout, meaningful_stdout.get());
                }
            }

            L.log(Level.FINE, "Subprocess exited with retval {0}.", errorCode);

            // A failing exit still yields the partial stdout rows, carried inside the exception.
            if (errorCode != 0) {
                throw new NonZeroReturnValue(errorCode, meaningful_stdout.get());
            } else {
                // Waits for the stderr reader only on success, so its I/O errors surface just
                // there.
                irrelevant_stderr.get();
                return meaningful_stdout.get();
            }

        } finally {

            L.finest("Destroying the subprocess.");
            // Runs on every path, including exceptions from the stream readers, so no solver
            // process outlives call.
            process.destroyForcibly();
        }
    }

    /**
     * Threads are named diagonal-1, diagonal-2, and so on by NameThread, and the pool is shared by
     * every Diagonal instance.
     */
    private static final ThreadPool POOL = new ThreadPool(0, false, new NameThread("diagonal"));
    private static final Logger L = Logger.getLogger(Diagonal.class.getName());
}
