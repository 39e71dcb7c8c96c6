/*
 * Benchmarks the Implicitly solver by running it on one Task built from a 3-by-8 DMatrix, ten
 * times untimed and ten times under a wall-clock timer, then printing the elapsed time, the
 * result's gvl enterings count and its shapes.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Result;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;

import org.junit.Test;

public class ImplicitlyTest {
    
    @Test
    public void timesTenSolves() throws InterruptedException {
        Matrix matrix = new DMatrix(3, 8);
        
        Task task = new Task(4, 4, matrix, null);
        
        // Each loop overwrites result, so the prints below show only the last timed run.
        Result result = null;
        // Ten warm-up runs before timing.
        for (int i = 0; i < 10; i++) result = new Implicitly(task, null).call();
        
        long before = System.currentTimeMillis();
        // Times ten more runs and prints the total in milliseconds, then the last result.
        for (int i = 0; i < 10; i++) result = new Implicitly(task, null).call();
        long after = System.currentTimeMillis();
        // This total covers ten runs, so a single run averages a tenth of it.
        System.out.println(after - before);
        
        System.out.println(result.gvl.enterings());
        for (Shape shape: result.shapes) System.out.println(shape);
    }
    
}
