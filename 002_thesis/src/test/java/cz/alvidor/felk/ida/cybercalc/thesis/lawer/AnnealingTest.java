/*
 * Runs Annealing on diagonal charts whose starting solutions are already valid and checks the
 * global enterings afterwards. A hand-made three-lock case must end at exactly 4, and a random
 * ten-lock case must end below 1000.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lawer;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Solution;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.math.Combinatorics;
import cz.alvidor.felk.ida.cybercalc.thesis.math.SameAsGeneral;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class AnnealingTest {

    @Test public void
    smallDiagnoal() throws Exception {
        // Three positions of depth 4, as in the task. Key 0 is all zeros, the others have two 1s.
        Shape k0 = new Shape(new int[]{0, 0, 0}, 4);
        Shape k1 = new Shape(new int[]{0, 1, 1}, 4);
        Shape k2 = new Shape(new int[]{1, 1, 0}, 4);
        Shape k3 = new Shape(new int[]{1, 0, 1}, 4);

        // Key 0 opens all three locks and keys 1 to 3 one lock each; the builder is the fixed
        // starting solution passed to Task.
        Matrix lc = new DMatrix(1, 3);
        Solution sol = new Solution.Builder(k0, lc)
                .key(0, k0).key(1, k1)
                .key(2, k2).key(3, k3);

        Task task = new Task(4, 3, lc, sol);

        Annealing anne = new Annealing(task);
        Result result = anne.call();

        Assert.assertEquals(4, result.enterings());
    }

    @Test public void
    largeDiagnoal() throws Exception {

        int positions = 6;
        int depths = 5;

        Matrix    lc;
        Set<Shape> eiws;
        Solution  sol;
        Task      task;
        Annealing anne;
        int       enter;

        lc = new DMatrix(1, 10);
        eiws = diagKeys(positions, depths, lc.locks());
        sol = diagSolution(depths, positions, lc, eiws);
        task = new Task(depths, positions, lc, sol);
        // With 0.99, each step adds about 0.00436 heat, so the run can last about 74,000 steps
        // before reaching ABSOLUTE_ZERO instead of about 14,500.
        anne = new Annealing(task, 0.99);
        enter = anne.call().enterings();
        Assert.assertTrue(Integer.toString(enter), enter < 1000);
    }

    private Solution diagSolution(int depths, int positions, Matrix lc, Set<Shape> shapes) {
        Solution.Builder builder =
                new Solution.Builder(
                        new Task(depths, positions, lc, null));
        builder.key(0, new Shape(0, depths, positions));
        for (Iterator<Shape> iter = shapes.iterator(); iter.hasNext(); ) {
            Shape shape = iter.next();
            // Keys are numbered by the set's shrinking size: with 10 shapes, the first goes to key
            // 10 and the last to key 1, while key 0 is all zeros.
            builder.key(shapes.size(), shape);
            iter.remove();
        }
        return builder;
    }

    private Set<Shape> diagKeys(int positions, int depths, int minSize) {

        // Rejection-samples ids in [0, depths^positions), which is 15,625 for 6 positions of depth
        // 5. It uses a fixed seed and keeps distinct shapes that have exactly qHat zero positions
        // until minSize are found.
        int zeros = SameAsGeneral.qHat(positions, depths);
        int max = Combinatorics.power(depths, positions);
        Random seed = new Random(0);

        Set<Shape> shapes = new HashSet<>(minSize);
        while (shapes.size() < minSize) {
            Shape s = new Shape(seed.nextInt(max), depths, positions);
            if (zeros(s) == zeros) {
                shapes.add(s);
            }
        }
        return shapes;
    }

    private int zeros(Shape shape) {
        int zeros = 0;
        for (int p = 0; p < shape.pos(); p++) {
            if (shape.dat(p) == 0) zeros++;
        }
        return zeros;
    }
}
