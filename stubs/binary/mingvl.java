/*
 * Stand-in for the external mingvl SAT solver, which cannot be had.
 *
 * mingvl.bin P DMAX HEURISTIC CONFLICTS STRATEGY: reads the chart text that MatrixPump writes to
 * stdin, runs the project's Lawer optimizer on it for P positions and DMAX depths, and prints one
 * CSV row per improvement that the optimizer reports: size is the GVL enterings, CPU the seconds
 * of that step; the solver counters it does not have are 0. HEURISTIC, CONFLICTS and STRATEGY are
 * accepted and ignored.
 */
import cz.alvidor.felk.ida.cybercalc.thesis.io.TxtLockChartParser;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Lawer;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MinGvlStandIn {

    public static void main(String[] args) throws Exception {
        int positions = Integer.parseInt(args[0]);
        int depths = Integer.parseInt(args[1]);
        Matrix chart = TxtLockChartParser.parse(new BufferedReader(new InputStreamReader(System.in)));

        System.out.println("size;CPU;restarts;conflicts;decisions;propagations");
        double[] last = {0};
        new Lawer(new Task(depths, positions, chart, null), point -> {
            System.out.println(point.size + ";" + (point.time - last[0]) + ";0;0;0;0");
            System.out.flush();
            last[0] = point.time;
        }).call();
    }
}
