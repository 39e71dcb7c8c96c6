/*
 * Runs the external "mingvl" solver binary, feeding it a lock-chart Matrix on stdin and parsing
 * its stdout into Increment rows. The constructors fix the five numeric arguments, the matrix and
 * the binary path, which OSDetector locates unless one is given. call starts the process and
 * submits three pool tasks: MatrixPump writing stdin, ReprintStdErr draining stderr and ParseCSV
 * reading stdout. It then waits for exit, bounded when the timeout is positive. Exit code zero
 * returns the rows, while a timeout or a nonzero exit throws with the partial rows, and the
 * process is force-destroyed whatever the outcome.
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

public class MinGVL
        implements Callable<List<Increment>>, Dimensions {

    /**
     * First argument and the Dimensions pos() value.
     */
    public final int positions;
    /**
     * Second argument and the Dimensions depths() value.
     */
    public final int depth_max;
    public final int heuristic;
    public final int conflicts;
    /**
     * Fifth argument; the short constructor passes 1, unlike heuristic and conflicts, which
     * default to 0.
     */
    public final int strategy;

    public final Path binary;
    /**
     * Sent to the solver's stdin by MatrixPump each time call runs.
     */
    public final Matrix matrix;
    /**
     * Milliseconds allowed for the run; zero or negative waits indefinitely.
     */
    public final long timeout;

    @Override public int pos() {
        return positions;
    }

    @Override public int depths() {
        return depth_max;
    }

    public MinGVL(Matrix matrix, 
            int positions, int depth_max) throws UnknownOperatingSystem {

        // Defaults to heuristic 0, conflicts 0, strategy 1 and no timeout.
        this(matrix, positions, depth_max, 0, 0, 1, 0L);
    }

    public MinGVL(Matrix matrix, 
            int positions, int depth_max,
            int heuristic, int conflicts, int strategy,
            long timeout) throws UnknownOperatingSystem {

        // Fails with UnknownOperatingSystem if the platform is not one OSDetector supports.
        this(matrix, positions, depth_max, heuristic, conflicts, strategy, timeout,
                new OSDetector("mingvl").call());
    }

    public MinGVL(Matrix matrix, 
            int positions, int depth_max,
            int heuristic, int conflicts, int strategy,
            long timeout, Path binary) {

        this.positions = positions;
        this.depth_max = depth_max;
        this.heuristic = heuristic;
        this.conflicts = conflicts;
        this.strategy  = strategy;
        this.timeout = timeout;
        this.binary = binary;
        this.matrix = matrix;
    }

    /**
     * Builds a fresh 1-by-keys DMatrix, unrelated to the matrix field.
     */
    public Matrix lockChart(int keys) {
        return new DMatrix(1, keys);
    }

    @Override
    public List<Increment> call() throws NonZeroReturnValue, InterruptedException, IOException, SatTimeOut {

        // Arguments in order: positions, depth_max, heuristic, conflicts, strategy, as decimal
        // strings.
        Process process = new ProcessBuilder(
                binary.toString(),
                Integer.toString(positions),
                Integer.toString(depth_max),
                Integer.toString(heuristic),
                Integer.toString(conflicts),
                Integer.toString(strategy)
        ).start();

        L.finest("Solver process created.");
        try {

            // Stderr is read concurrently so the solver never blocks on a full error pipe.
            Futuroid irrelevant_stderr = POOL.submit(
                    IOException.class, new ReprintStdErr(process.getErrorStream()));

            // Stdout rows are parsed while the process runs; this future holds the result list.
            Futuroid<List<Increment>> meaningful_stdout = POOL.submit(
                    IOException.class, new ParseCSV(process.getInputStream()));

            // Writing the matrix on its own thread lets the solver consume input while its output
            // is also being read.
            Futuroid irrelevant_stdin = POOL.submit(
                    IOException.class, new MatrixPump(matrix, process.getOutputStream()));

            L.finest("IO threads for initialized.");

            int errorCode;
            // A timeout of 0 or below waits with no limit. A positive one, such as 1000, kills the
            // run after one second.
            if (timeout <= 0) {
                errorCode = process.waitFor();
            } else {
                if (process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
                    errorCode = process.exitValue();
                } else {
                    // Waiting after the kill lets stdout reach end of stream, so the parser can
                    // finish and return the rows produced so far.
                    process.destroyForcibly();
                    process.waitFor(); // Wait for the process to die
                    throw new SatTimeOut(timeout, meaningful_stdout.get());
                }
            }

            L.log(Level.FINE, "Subprocess exited with retval {0}.", errorCode);

            // Partial rows travel with the exception, so a caller can still inspect progress
            // before the failure.
            if (errorCode != 0) {
                throw new NonZeroReturnValue(errorCode, meaningful_stdout.get());
            } else {
                // On success the stdin and stderr tasks are awaited first, so their I/O errors are
                // raised before the rows are returned.
                irrelevant_stdin.get();
                irrelevant_stderr.get();
                return meaningful_stdout.get();
            }

        } finally {

            L.finest("Destroying the subprocess.");
            // Always executed, even when a stream task throws, so no mingvl process is left
            // running.
            process.destroyForcibly();
        }
    }
    
    /**
     * Pool threads get the names mingvl-1, mingvl-2, and so on, and all MinGVL instances share the
     * pool.
     */
    private static final ThreadPool POOL = new ThreadPool(0, false, new NameThread("mingvl"));
    private static final Logger L = Logger.getLogger(MinGVL.class.getName());
}
