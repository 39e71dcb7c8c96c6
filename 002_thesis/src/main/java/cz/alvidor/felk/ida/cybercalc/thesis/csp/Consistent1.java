package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import cz.alvidor.felk.ida.cybercalc.thesis.data.IntSetStream;
import cz.alvidor.felk.ida.cybercalc.thesis.io.LinePlot;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Lawer;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Key;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Lock;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Planes;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Solver that prunes each domain separately
 * according to the specified plates. It does not
 * capture correlations between the lock-plates,
 * eigenshapes etc.
 */
public class Consistent1<T extends IntSetStream> extends Lawer {


    /**
     * Contains information about which shape at which KeyDepth
     * can be assigned without immediatelly violating any of the
     * defined constraints.
     *
     * 1st dimension is depth.
     * 2nd dimension is key.
     */
    protected final List <List <T>> domain;

    /**
     * Builds a new <code>naive-approach</code> lawer object.
     *
     * @param task               the geometry, constraints and iteration states
     * @param domainSupplier new instances of {@link IntSet} will be made using this factory
     */
    public Consistent1(Task task, Supplier <T> domainSupplier) {
        this(task, domainSupplier, null);
    }
    

    /**
     * Builds a new <code>naive-approach</code> lawer object.
     *
     * @param task               the geometry, constraints and iteration states
     * @param domainSupplier new instances of {@link IntSet} will be made using this factory
     */
    public Consistent1(Task task, Supplier<T> domainSupplier, Consumer <LinePlot.Datapoint> plot) {
        super(task, plot);

        // Set the domain arrays
        domain = new ArrayList<>(task.keys.length);
        for (int k = 0; k < task.keys.length; k++) {
            // Level k holds one set per key k..n-1, e.g. 4 keys give sizes 4, 3, 2, 1. Each set
            // holds forbidden shape ids.
            domain.add(new ArrayList<>(task.keys.length - k));
            for (int l = k; l < task.keys.length; l++) {
                domain.get(k).add(domainSupplier.get());
            }
        }
    }


    @Override
    protected Shape next() {

        Shape cand;
        do {
            // Forbidden shapes are skipped; null means the current key has no candidates left.
            cand = super.next();
        } while (cand != null && forbidden(cand.id()));

        return cand;
    }


    @Override
    protected void reassign() {
        super.reassign();

        // If this is not the last
        if (shapes[key] == null) return;
        // The last key has no level key+1 to fill.
        if (last()) return;

        // Reset the current domain
        for (int off = domain.get(key + 1).size() - 1; off >= 0; off--) {
            domain.get(key + 1).get(off).clear();
            domain.get(key + 1).get(off).add(domain.get(key).get(off + 1));
        }

        // Pruning runs after the copy, so new prohibitions affect only the new level.
        prune();
    }


    /**
     * Forbids every shape in the planes of the current key's
     * eigen locks for all the keys blocked by those locks.
     */
    protected void prune() {
        for (Lock eigen : task.keys[key].eigen) {
            Planes eipl = planes[eigen.id];
            for (int shape = eipl.start(); eipl.goon(shape); shape = eipl.next(shape))
                for (Key block : eigen.block)
                    forbid(block.id, shape);
        }
    }


    /**
     * Deletes one potential code from one domain.
     *
     * @param kid   {@link Key#id key} whose domain is pruned
     * @param shape {@link Shape#id} that must be deleted
     *              from the domain
     */
    protected void forbid(int kid, int shape) {
        // Converts a key id to an offset at level key+1. Keys at or before the current one are
        // left untouched.
        kid -= key + 1;
        if (kid < 0) return;
        domain.get(key + 1).get(kid).add(shape);
    }


    /**
     * @param shapeId {@link Shape#id}
     * @return whether the shape with the given code
     * shall be forbidden.
     */
    protected boolean forbidden(int shapeId) {
        // Index 0 of level key belongs to the current key.
        return domain.get(key).get(0).has(shapeId);
    }


    @Override
    protected void log(String... msgs) {
        // A domain row is 5 label characters plus codes*(pos+1). Example: 9 codes and 2 positions
        // give 31 dashes, minus the message length.
        int width = 4 + codes * (task.pos() + 1);
        for (String v : msgs) {
            width -= v.length();
            logger.a(v);
        }
        logger.a(" ");

        for (int i = 0; i < width; i++)
            logger.a("-");
        logger.nl();

        // Don't print other info, since
        // key may not be initialized now
        if (key < 0) return;

        for (int k = 0; k < task.keys.length; k++) {

            // Print the domain label
            logger.a(String.format("%04d:", k));

            // Print the shape on this key
            if (k <= key) {
                for (int code = 0; code < codes; code++) {
                    logger.a(" ");
                    if (shapes[k] == null || shapes[k].id() != code)
                        for (int pos = 0; pos < task.pos(); pos++)
                            logger.a(" ");
                    else logger.a(shapes[k].toString());
                }
            } else {
                // Later keys show the domains of level key+1, which exist only for k > key.
                T d = domain.get(key + 1).get(k - key - 1);
                for (int code = 0; code < codes; code++) {
                    logger.a(" ");
                    // A shape is printed only when it is not forbidden.
                    if (!d.has(code))
                        logger.a(new Shape(code, task).toString());
                    else for (int pos = 0; pos < task.pos(); pos++)
                        logger.a(" ");
                }
            }
            logger.nl();
        }
    }

}
