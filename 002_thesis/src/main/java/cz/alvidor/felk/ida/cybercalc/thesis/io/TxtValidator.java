/*
 * Checks a text file of candidate lock-chart solutions against a task. It skips leading lines that
 * start with "#", drops one more line, and reads a "p1, p2, ..." header to learn how many columns
 * there are. Each later row is then turned into a Solution and tested with Validator. It returns
 * false at the first row that fails and true when every row passes or the input ends early.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Solution;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Validator;

import java.io.BufferedReader;
import java.io.IOException;

public class TxtValidator {

    private final Task task;

    public TxtValidator(Task task) {
        this.task = task;
    }

    public boolean validate(final BufferedReader reader) throws IOException {

        int variableNo;
        {
            String line;
            while ((line = reader.readLine()) !=  null && line.startsWith("#"));

            // The header is the line after the first non-comment line
            line = reader.readLine();
            // Input that ends before any header counts as valid, so an empty reader yields true.
            if (line == null)
                return true;

            // The regex allows spaces around commas, so "p1 , p2,p3" splits into three parts.
            String[] parts = line.split(" *, *");
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].equals("p" + (i+1)))
                    throw new RuntimeException("Header mismatch");
            }
            variableNo = parts.length;
        }

        String line;
        while ((line = reader.readLine()) != null) {

            String[] split = line.split(" *, *");
            if (split.length != variableNo)
                throw new RuntimeException("Number of variables does not match");

            int[] values = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                values[i] = Integer.valueOf(split[i]);
            }

            Solution.Builder builder = new Solution.Builder(task);
            int id = 0;
            int[] shape = new int[task.pos()];

            // Each row holds task.pos() values per key, in key order: with 3 positions, key 0
            // takes columns 0 to 2 and key 1 takes columns 3 to 5, because id keeps running across
            // keys.
            for (int key = 0; key < task.keys.length; key++) {

                for (int pos = 0; pos < shape.length; pos++) {
                    shape[pos] = values[id++];
                }
                builder.key(key, new Shape(shape, task));
            }

            if (!new Validator(task).test(builder))
                return false;
        }
        return true;
    }
}
