package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import cz.alvidor.felk.ida.cybercalc.thesis.data.BitSet;
import cz.alvidor.felk.ida.cybercalc.thesis.data.IntSetStream;
import cz.alvidor.felk.ida.cybercalc.thesis.io.LinePlot;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Key;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Lock;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class Consistent2 <T extends IntSetStream> extends Consistent1 <T> {

    /**
     * Builds a new <code>naive-approach</code> lawer object.
     *
     * @param task   the geometry, constraints and iteration states
     * @param domainSupplier new instances of {@link IntSet} will be made using this factory
     */
    public Consistent2(Task task, Supplier<T> domainSupplier) {
        super(task, domainSupplier);
    }

    /**
     * Builds a new <code>naive-approach</code> lawer object.
     *
     * @param task   the geometry, constraints and iteration states
     * @param domainSupplier new instances of {@link IntSet} will be made using this factory
     */
    public Consistent2(Task task, Supplier <T> domainSupplier, Consumer<LinePlot.Datapoint> plot) {
        super(task, domainSupplier, plot);
    }

    @Override
    protected void prune() {
        // Single-plate pruning runs first, so this pass adds only pairwise prohibitions.
        super.prune();

        // This is the mask for assignable shapes,
        // i.e. shapes that don't violate any of
        // the constraints. This mask shall be used
        // later on to check each of the shapes only
        // once and at the same time, this allows to
        // exclude shapes that are already assigned.
        BitSet assignable = new BitSet();
        for (T dom : domain.get(key + 1))
            assignable.add(dom);
        // Only ids in [0, codes) become assignable.
        assignable.flip(0, codes);

        // Beware of the newly assigned shape
        for (int code = assignable.start();
             assignable.goon(code); code = assignable.next(code)) {
            Shape shape = new Shape(code, task);

            for (Lock block : task.keys[key].block) {
                // The shape is added only temporarily. The del below restores the plane, so planes
                // are unchanged after the loop.
                planes[block.id].add(shape);

                // If this shape would stop the lock blocking the current key's shape, no key
                // owning that lock may take it.
                if (!planes[block.id].blocked(shapes[key]))
                    for (Key eigen : block.eigen)
                        forbid(eigen.id, code);

                planes[block.id].del(shape);
            }
        }

    }

}
