/*
 * Collects one experiment's mechanism, shape set, sag histogram and the five charts found for it,
 * and renders them as one row of fixed-width text cells matching header(). Each cell is padded to
 * the length of its column name, and a chart that is null prints as ?. The sag columns recompute a
 * histogram over each chart's own keys.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.diag;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DiagonalProcedure.DiagonalSolution;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.KeyBuilder;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class DiagonalResult {
    private final int seed;
    private final KeyBuilder mech;
    private final Set<Shape> available;
    private final List<SameAsGeneral> sags;
    private final DiagonalSolution fromzero;
    private final DiagonalSolution randomly;
    private final DiagonalSolution cleverly;
    private final DiagonalSolution greedyIG;
    private final DiagonalSolution bForceIG;

    public DiagonalResult(
            int seed,
            KeyBuilder mech, Set<Shape> available, List<SameAsGeneral> sags,
            DiagonalSolution fromzero, DiagonalSolution randomly, DiagonalSolution cleverly,
            DiagonalSolution greedyIG, DiagonalSolution bForceIG)
    {
        this.seed = seed;
        this.mech = mech;
        this.available = available;
        this.sags = sags;
        this.fromzero = fromzero;
        this.randomly = randomly;
        this.cleverly = cleverly;
        this.greedyIG = greedyIG;
        this.bForceIG = bForceIG;
    }

    /**
     * The length of each name sets that column's cell width, so renaming a column changes the row
     * layout.
     */
    private static final List<String> HEADER = Collections.unmodifiableList(Arrays.asList(
            "seed",
            "p", "dMax", "availables", "plain", "jump", "gain", "contour", "plateau", "qEst", "qHat", "sHat", "pHit",
            "fromzero", "fzSAG", "fzPur",
            "randomly", "rdSAG", "rdPur",
            "cleverly", "clSAG", "clPur",
            "greedyIG", "grSAG", "grPur",
            "bForceIG", "bfSAG", "bfPur"
    ));

    /**
     * col must advance once per cell, in the same order as HEADER, because each helper looks up
     * its width by that index.
     */
    public List<String> line() {
        int col = 0;
        final List<String> out = Collections.unmodifiableList(Arrays.asList(
                ynt(col++, seed),       // 0
                ynt(col++, mech.pos()),
                ynt(col++, dMax()),
                ynt(col++, available.size()),
                bool(col++, plain(), "plain", "skew"),
                ynt(col++, mech.jump()),
                ynt(col++, mech.gain()),
                ynt(col++, mech.contour()),
                ynt(col++, mech.plateau()),     // 8
                ynt(col++, qEst()),
                ynt(col++, qHat()),
                ynt(col++, sHat()),
                perc(col++, pHit()),            // 12
                ownKeys(col++, fromzero),
                sagMode(col++, fromzero),
                pureSag(col++, fromzero),       // 15
                ownKeys(col++, randomly),
                sagMode(col++, randomly),
                pureSag(col++, randomly),
                ownKeys(col++, cleverly),
                sagMode(col++, cleverly),
                pureSag(col++, cleverly),
                ownKeys(col++, greedyIG),
                sagMode(col++, greedyIG),
                pureSag(col++, greedyIG),
                ownKeys(col++, bForceIG),       // 25
                sagMode(col++, bForceIG),
                pureSag(col++, bForceIG)        // 27
        ));
        assert out.size() == HEADER.size();
        return out;
    }
    
    public boolean plain() {
        // Derived from the mechanics, not from the plain flag drawn in DiagonalProcedure, whose
        // plain instances have the largest jump KeyBuilder allows, depths - 1.
        return mech.gain() <= 0 && mech.jump() >= mech.depths() - 1
                && mech.contour() >= mech.pos() && mech.plateau() >= mech.pos();
    }

    public int dMax() { return mech.depths(); }
    /**
     * Integer estimate (pos+1)/depths; for example, 5 positions and 3 depths give 6/3 = 2.
     */
    public int qEst() { return (mech.pos() + 1) / dMax(); }
    /**
     * Sag value and shape count taken from the first entry of the sorted sags.
     */
    public int qHat() { return sags.get(0).sag; }
    public int sHat() { return sags.get(0).size; }
    /**
     * Share of all shapes in that first entry; for example, 30 of 120 gives 0.25, printed as 25.0.
     */
    public double pHit() { return 1.0 * sags.get(0).size / available.size(); }

    public static List<String> header() { return HEADER; }

    /**
     * Right-aligns the value to the width of the column name; for example, availables has 10
     * letters, so the format is %10d.
     */
    private static String ynt(int column, int value) { 
        int width = header().get(column).length();
        String format = String.format("%%%dd", width);
        return String.format(format, value);
    }

    /**
     * Prints a percentage with one decimal and turns a locale's comma separator into a dot.
     */
    private static String perc(int column, double value) {
        int width = header().get(column).length();
        String format = String.format("%%%d.1f", width);
        return String.format(format, 100. * value).replace(",", ".");
    }

    /**
     * A chart's own key count equals its lock count; a missing chart prints ?.
     */
    private static String ownKeys(int column, DiagonalSolution task) {
        return task == null ? noll(column) : ynt(column, task.locks());
    }

    private static String noll(int column) {
        int width = header().get(column).length();
        String format = String.format("%%%ds", width);
        return String.format(format, "?");
    }

    private static String bool(int column, boolean value, String yes, String no) {
        int width = header().get(column).length();
        String format = String.format("%%%ds", width);
        return String.format(format, value ? yes : no);
    }

    /**
     * Histogram of sag with G over own keys only (the loop stops before key 0), with pos+1 entries
     * sorted like the sags of DiagonalProcedure.
     */
    private List<SameAsGeneral> sagram(DiagonalSolution task) {
        final Shape general = task.keyShape(0);
        final int[] histogram = new int[mech.pos()+1];
        for (int key = task.keys() - 1; key > 0; key--) {
            final Shape shape = task.keyShape(key);
            histogram[general.sag(shape)]++;
        }
        final List<SameAsGeneral> sagram = new ArrayList<>();
        for (int sag=0; sag<histogram.length; sag++) {
            sagram.add(new SameAsGeneral(sag, histogram[sag]));
        }
        Collections.sort(sagram);
        return sagram;
    }

    /**
     * Sag value of the first sorted entry.
     */
    private String sagMode(int column, DiagonalSolution task) {
        if (task == null) return noll(column);
        final SameAsGeneral mode = sagram(task).get(0);
        return ynt(column, mode.sag);
    }

    /**
     * Prints pure when the second sorted entry counts no keys; get(1) needs pos to be at least 1.
     */
    private String pureSag(int column, DiagonalSolution task) {
        if (task == null) return noll(column);
        final SameAsGeneral second = sagram(task).get(1);
        return bool(column, second.size == 0, "pure", "imp");
    }


}
