package cz.alvidor.felk.ida.cybercalc.thesis.diag;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DiagonalProcedure.DiagonalSolution;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Validator;

import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class DiagonalProcedureTest {

    /**
     * Seed 19 is a small skew instance (18 shapes), so the brute force runs too; it finds the
     * largest diagonal.
     */
    @Test
    public void everyHeuristicSolvesTheInstance() throws Exception {
        DiagonalProcedure proc = new DiagonalProcedure(19);
        Assert.assertTrue(proc.suitable());
        List<DiagonalSolution> solutions = Arrays.asList(
                proc.fromzero(), proc.randomly(), proc.cleverly(), proc.greedyIG(), proc.bForceIG());

        for (DiagonalSolution solution : solutions) {
            Task task = new Task(proc.mech().depths(), proc.mech().pos(), solution, null);
            Assert.assertTrue(new Validator(task).test(solution));
            Assert.assertTrue(solution.locks() > 0);
            Assert.assertTrue(solution.locks() <= solutions.get(4).locks());
        }

        List<String> line = new DiagonalResult(19, proc.mech(), proc.available, proc.sags(),
                solutions.get(0), solutions.get(1), solutions.get(2), solutions.get(3), solutions.get(4)).line();
        Assert.assertEquals(DiagonalResult.header().size(), line.size());
        Assert.assertEquals("skew", line.get(4).trim());
    }

    /**
     * Seed 18 draws a plain instance, and its row says so.
     */
    @Test
    public void plainInstanceIsReportedPlain() throws Exception {
        DiagonalProcedure proc = new DiagonalProcedure(18);
        Assert.assertTrue(proc.plain);
        DiagonalResult result = new DiagonalResult(18, proc.mech(), proc.available, proc.sags(),
                null, null, null, null, null);
        Assert.assertEquals("plain", result.line().get(4).trim());
    }

    /**
     * Key 0 is general, so the last own key is checked too: key 3 (id 3) also opens lock 0, whose
     * planes span general (0, 0) and key 1 (1, 1).
     */
    @Test(expected = ValidationFailed.class)
    public void lastOwnKeyIsValidated() {
        new DiagonalSolution(new Shape(0, 3, 2),
                Arrays.asList(new Shape(4, 3, 2), new Shape(8, 3, 2), new Shape(3, 3, 2))).validate();
    }

    @Test
    public void exactIndependentVerifiesItsResultOnUnevenDegrees() throws Exception {
        // Path 0 - 1 - 2: node 1 has the highest degree, and {0, 2} is the answer.
        final ExactIndependent graph = new ExactIndependent(3);
        graph.incompatible(0, 1);
        graph.incompatible(1, 2);
        Assert.assertTrue(graph.verify(graph.isExactly()));
    }
}
