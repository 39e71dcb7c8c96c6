/*
 * Enumerates shapes for an Automorf by giving each class's positions a run of the class's values
 * that only moves forward in the order start/next walk them, so a class of n positions yields each
 * multiset of n values once. state holds one run per class; iterate advances it like an odometer
 * and translate writes it out by position. The next shape is always prepared one step ahead, so
 * hasNext() only tests it for null.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Iterator over all Shapes with given Automorf
 */
public class Auterator implements Iterator<Shape> {

    public final Automorf auto;

    /**
     * state[cl][i] is the value of the i-th position of class cl, in the order pos(cl).get(i)
     * lists them.
     */
    private final int[][] state;
    private Shape next;

    public Auterator(Automorf auto) {
        this.auto = auto;
        state = new int[auto.cls()][];
        initialize();
        next = translate();
    }

    private void initialize() {
        for (int cl = 0; cl < auto.cls(); cl++) {
            state[cl] = new int[auto.pos(cl).size()];
            Arrays.fill(state[cl], auto.start(cl));
        }
    }

    private Shape translate() {
        int[] shape = new int[auto.pos()];
        for (int cl = 0; cl < auto.cls(); cl++) {
            for (int i = 0; i < auto.pos(cl).size(); i++) {
                shape[auto.pos(cl).get(i)] = state[cl][i];
            }
        }
        return new Shape(shape, auto);
    }

    private boolean iterate() {
        int j = state.length - 1;
        int i = state[j].length - 1;
        // Scans backwards from the last entry for one that can still advance; next returning
        // depths() marks a value list as used up.
        while (j >= 0 && auto.next(j, state[j][i]) == auto.depths()) {
            if (i > 0) {
                i--;
            } else {
                j--;
                if (j >= 0) i = state[j].length - 1;
            }
        }
        if (j < 0) return false;
        // Advances the found entry; later entries of the same class copy their left neighbour and
        // later classes restart at start(j), so each run stays non-decreasing. Example with values
        // 0 then 1 over three positions: 000, 001, 011, 111.
        state[j][i] = auto.next(j, state[j][i]);
        i++;
        while (j < state.length) {
            while (i < state[j].length) {
                if (i == 0) {
                    state[j][i] = auto.start(j);
                } else {
                    state[j][i] = state[j][i-1];
                }
                i++;
            }
            j++;
            i = 0;
        }
        return true;
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    public Shape next() {
        // Once iterate fails, next stays null, so later calls return null.
        Shape out = next;
        if (iterate()) {
            next = translate();
        } else {
            next = null;
        }
        return out;
    }

}
