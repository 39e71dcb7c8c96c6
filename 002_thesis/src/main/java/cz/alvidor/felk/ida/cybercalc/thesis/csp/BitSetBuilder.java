package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import cz.alvidor.felk.ida.cybercalc.thesis.data.BitSet;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.math.Combinatorics;

import java.util.function.Supplier;

/**
 * Factory for a parameterized version of {@link BitSet}.
 */
public class BitSetBuilder implements Supplier<BitSet> {

    private final int size;

    /**
     * @param size size of every created {@link BitSet}
     */
    public BitSetBuilder(int size) {
        this.size = size;
    }

    /**
     * Sizes the created {@link BitSet} instances
     * to hold every shape code of the given task.
     * @param task task whose shape codes are stored
     */
    public BitSetBuilder(Task task) {
        // One bit per shape code, depths^pos, e.g. 3 depths and 4 positions give 81.
        this(Combinatorics.power(task.depths(), task.pos()));
    }

    @Override
    public BitSet get() {
        // Each call returns a new instance, so domains never share storage.
        return new BitSet(size);
    }
}
