package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Solution;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Validator;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Assert;
import org.junit.Test;

public class TxtValidatorTest {

    /**
     * A general key and two own keys on one position of three depths: own keys 1 and 2 block each
     * other's lock, two own keys of depth 1 do not.
     */
    @Test
    public void acceptsOnlyValidSolutions() throws Exception {
        TxtValidator validator = new TxtValidator(new Task(3, 1, new DMatrix(1, 2), null));
        String head = "# solver output\nsolution\np1, p2, p3\n";

        Assert.assertTrue(validator.validate(new BufferedReader(new StringReader(head + "0, 1, 2\n"))));
        Assert.assertFalse(validator.validate(new BufferedReader(new StringReader(head + "0, 1, 2\n0, 1, 1\n"))));
    }

    @Test
    public void missingLockPlanesFailTheCheck() {
        Task task = new Task(3, 1, new DMatrix(1, 2), null);
        // Built for one own key, the solution has no planes for the task's second lock.
        Solution solution = new Solution.Builder(task, new DMatrix(1, 1))
                .key(0, new Shape(0, task)).key(1, new Shape(1, task));
        Assert.assertFalse(new Validator(task).test(solution));
    }
}
