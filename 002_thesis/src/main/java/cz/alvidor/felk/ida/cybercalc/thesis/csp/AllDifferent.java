package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import cz.alvidor.felk.ida.cybercalc.thesis.data.IntSet;
import cz.alvidor.felk.ida.cybercalc.thesis.data.IntSetStream;
import cz.alvidor.felk.ida.cybercalc.thesis.io.LinePlot;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Implements all-different forward-checking (FC) constraint
 * satisfaction problem (CSP) heuristic pruner.
 */
public class AllDifferent<T extends IntSetStream> extends Consistent2 <T> {
    /**
     * Set that is being used as <code>polymorphic register</code>
     * in the {@link #retry()} method. It does not need initialization
     * and can be filled with lots of garbage.
     */
    private final T intersect;

    /**
     * Another register.
     *
     * @see #intersect
     */
    private final T candidate;

    /**
     * Creates a new instance for specified
     * parameters.
     *
     * @param task         task to be solved
     * @param domainSupplier supplier for {@link IntSet} implementation
     */
    public AllDifferent(Task task, Supplier<T> domainSupplier) {
        super(task, domainSupplier);
        intersect = domainSupplier.get();
        candidate = domainSupplier.get();
    }


    /**
     * Creates a new instance for specified
     * parameters.
     *
     * @param task         task to be solved
     * @param domainSupplier supplier for {@link IntSet} implementation
     */
    public AllDifferent(Task task, Supplier<T> domainSupplier, Consumer<LinePlot.Datapoint> steps) {
        super(task, domainSupplier, steps);
        intersect = domainSupplier.get();
        candidate = domainSupplier.get();
    }

    /**
     * Register of all available candidates from which
     * a new shape may be selected.
     */
    private final List<T> all = new ArrayList<>();

    /**
     * This object is solely for the purposes
     * of {@link #all} sorting in descending order.
     */
    private static final Comparator <IntSet> BY_SIZE = (x,y) -> y.size() - x.size();

    @Override
    protected boolean retry() {
        // The parent check runs first; this pruning adds to it and never overrides a true.
        if (super.retry()) return true;

        // We should not scan up the tree, if there isn't any
        // chance that success is hidden somewhere above
        if (shapes[key] == null) return false;
        // The last key has no later domains to compare.
        if (last()) return false;

        // If we are here, we have a chance
        all.clear();
        // Keys after the current one that still need a shape, e.g. 6 keys with key 2 gives 3.
        final int todo = task.keys.length - key - 1;
        // Domain sets hold forbidden shape ids, so codes minus size is the count of shapes still
        // allowed. Only keys with fewer allowed shapes than remaining keys are kept.
        for (T domain : domain.get(key + 1))
            if (codes - domain.size() < todo)
                all.add(domain);

        // Largest forbidden sets first, so the most constrained keys are tried first.
        Collections.sort(all, BY_SIZE);

        int pigeons = 0;
        intersect.clear(); candidate.clear();

        boolean initialized = false;
        for (T domain : all) {

            // Intersecting forbidden sets leaves shapes forbidden to every key so far, so codes
            // minus size counts the shapes any of them can still take.
            if (initialized) candidate.retain(domain);
            else candidate.add(domain);

            // A domain that leaves at least all.size() shapes open cannot tighten the bound, so it
            // is rolled back to the last accepted intersection.
            if (codes - candidate.size() >= all.size()) {
                candidate.clear(); candidate.add(intersect);
            }

            else {
                pigeons ++;
                if (initialized)
                    intersect.retain(domain);
                else intersect.add(domain);

                assert candidate.equals(intersect);
                // Example: codes 9 and intersect size 7 give 2 holes. With 3 pigeons the remaining
                // keys cannot all differ.
                final int pigeonHoles = codes - intersect.size();

                if (pigeonHoles < pigeons)
                    return true;
            }

            initialized = true;
        }

        return false;
    }
}
