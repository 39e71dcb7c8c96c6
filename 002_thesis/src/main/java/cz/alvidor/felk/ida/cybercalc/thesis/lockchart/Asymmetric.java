package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.csp.PD;

import java.util.Set;

public interface Asymmetric extends Dimensions {

    /**
     * Class pointers.
     */
    Set<PD> units();

    /**
     * Is the slot restricted?
     * @param pos slot position
     */
    int depth(int pos);

    /**
     * Slot depths in position order; index i holds depth(i) and the length is pos().
     */
    default int[] toArray() {
        int[] out = new int[pos()];
        for (int pos = 0; pos < out.length; pos++)
            out[pos] = depth(pos);
        return out;
    }

}
