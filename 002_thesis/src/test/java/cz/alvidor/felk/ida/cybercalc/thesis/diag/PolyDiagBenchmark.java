/*
 * Runs DiagonalProcedure for seeds 0 to 9999 in parallel and writes one semicolon-separated CSV
 * row for each suitable seed to data/PolyDiag.csv, after a header from DiagonalResult. Class-level
 * setup creates the output directory and writer, starts a pool with one thread per available
 * processor, and lowers the KeyBuilder logger to SEVERE. Teardown shuts the pool and closes the
 * file. Each OneStep computes up to five solutions for its seed and turns them into one
 * DiagonalResult line.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.diag;

import io.github.cernoch.executioner.Call;
import io.github.cernoch.executioner.Futurex;
import io.github.cernoch.executioner.ThreadPool;
import io.github.cernoch.matrixprint.io.PrinterFromWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PolyDiagBenchmark {

    private static ThreadPool pool;
    private static PrinterFromWriter csv;

    @Test
    public void dataset() throws InterruptedException, Exception {
        print(DiagonalResult.header());
        List<Futurex<List<String>>> batch = new LinkedList<>();
        for(int seed=0; seed < 10000; seed++) {
            batch.add(pool.submit(new OneStep(seed)));
        }
        // Futures are read in submission order, so rows appear by ascending seed whichever thread
        // finishes first, and only this test thread writes to csv.
        for(Futurex<List<String>> fut: batch) {
            List<String> line = fut.get();
            if (line != null) {
                print(line);
            }
        }
    }
    
    private static class OneStep implements Call<List<String>, InterruptedException> {
        
        private final int seed;

        public OneStep(int seed) {
            this.seed = seed;
        }

        @Override
        public List<String> call() throws  InterruptedException {
            DiagonalProcedure proc = new DiagonalProcedure(seed);

            // Seeds that proc reports as unsuitable yield null and are left out of the CSV.
            if (!proc.suitable()) {
                return null;
            }

                DiagonalProcedure.DiagonalSolution fromzero  = proc.fromzero();
                DiagonalProcedure.DiagonalSolution randomly  = proc.randomly();
                DiagonalProcedure.DiagonalSolution cleverly  = proc.cleverly();
                DiagonalProcedure.DiagonalSolution greedyIG  = proc.greedyIG();

                // bForceIG runs and is timed only when fewer than 64 keys are available; otherwise
                // it stays null and the measured time is close to zero.
                long before = System.currentTimeMillis();
                    DiagonalProcedure.DiagonalSolution bForceIG
                            = proc.available.size() < 64 ? proc.bForceIG() : null;
                long after = System.currentTimeMillis();

                // The timing line goes to standard output, not to the CSV, and a null bForceIG
                // shows as -1 i-keys.
                if (proc.available.size() < 64) {
                    System.out.println(String.format("seed %04d, %2d keys -> %2d i-keys %8dms",
                            proc.seed, proc.available.size(),
                            bForceIG == null ? -1 : bForceIG.locks(),  after - before));
                }

                return new DiagonalResult(
                        proc.seed, proc.mech(), proc.available,
                        proc.sags(),
                        fromzero, randomly, cleverly, greedyIG, bForceIG).line();
        }
        
        @Override
        public String toString() {
            return "seed="+seed;
        }

    }
    
    /** Held here, because the logging framework keeps loggers only weakly. */
    private static Logger muted;

    @BeforeClass
    public static void muteLoggers() {
        String name = "cz.alvidor.felk.ida.cybercalc.keygen.KeyBuilder";
        muted = Logger.getLogger(name);
        muted.setLevel(Level.SEVERE);
    }
    
    private static int threads() {
        return Runtime.getRuntime().availableProcessors();
    }    
    
    @BeforeClass
    public static void startThreads() throws IOException {
        pool = new ThreadPool(threads(), true);
    }
    
    @AfterClass
    public static void stopThreads() throws IOException {
        pool.shutdown();
    }

    @BeforeClass
    public static void openOutput() throws IOException {
        Files.createDirectories(Paths.get("data"));
        csv = new PrinterFromWriter(new FileWriter("data/PolyDiag.csv"));
    }

    @AfterClass
    public static void closeOutput() throws IOException {
        csv.close();
    }
    
    /**
     * Joins the fields with semicolons and flushes after each row, so a run that stops early keeps
     * every row written so far.
     */
    private void print(List<String> line) {
        for(int i=0; i < line.size(); i++) {
            if(i>0) csv.a(";"); csv.a(line.get(i));
        }
        csv.nl().flush();
    }
}
