/*
 * Stand-in for the external diagonal SAT solver, which cannot be had.
 *
 * diagonal.bin P DMAX HEURISTIC CONFLICTS: grows a diagonal chart (DMatrix(1, n): one general key
 * opening every lock, each own key opening only its own lock) for P positions and DMAX depths one
 * own key at a time. Candidates come from the largest same-as-general class first, as
 * DiagonalProcedure.cleverly takes them; a candidate is kept when the project's Validator accepts
 * the grown chart. One CSV row per own key kept: size is the number of own keys so far, CPU the
 * seconds of that step; the solver counters it does not have are 0. HEURISTIC and CONFLICTS are
 * accepted and ignored.
 */
import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.diag.SameAsGeneral;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Solution;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Validator;
import cz.alvidor.felk.ida.cybercalc.thesis.math.Combinatorics;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiagonalStandIn {

    public static void main(String[] args) {
        int positions = Integer.parseInt(args[0]);
        int depths = Integer.parseInt(args[1]);

        Shape general = new Shape(0, depths, positions);
        List<Shape> candidates = new ArrayList<>();
        int[] sagSize = new int[positions + 1];
        for (int id = Combinatorics.power(depths, positions) - 1; id > 0; id--) {
            Shape shape = new Shape(id, depths, positions);
            candidates.add(shape);
            sagSize[general.sag(shape)]++;
        }
        List<SameAsGeneral> sags = new ArrayList<>();
        for (int sag = 0; sag <= positions; sag++) {
            sags.add(new SameAsGeneral(sag, sagSize[sag]));
        }
        Collections.sort(sags);
        int[] rank = new int[positions + 1];
        for (int i = 0; i < sags.size(); i++) {
            rank[sags.get(i).sag] = i;
        }
        candidates.sort(Comparator.comparingInt(shape -> rank[general.sag(shape)]));

        System.out.println("size;CPU;restarts;conflicts;decisions;propagations");
        ThreadMXBean bean = ManagementFactory.getThreadMXBean();
        long started = bean.getCurrentThreadCpuTime();
        List<Shape> own = new ArrayList<>();
        for (Shape candidate : candidates) {
            own.add(candidate);
            Task task = new Task(depths, positions, new DMatrix(1, own.size()), null);
            Solution.Builder chart = new Solution.Builder(task).key(0, general);
            for (int key = 0; key < own.size(); key++) {
                chart.key(key + 1, own.get(key));
            }
            if (new Validator(task).test(chart)) {
                long now = bean.getCurrentThreadCpuTime();
                System.out.println(own.size() + ";" + (now - started) / 1e9 + ";0;0;0;0");
                System.out.flush();
                started = now;
            } else {
                own.remove(own.size() - 1);
            }
        }
    }
}
