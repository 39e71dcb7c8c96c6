/*
 * Filters the candidate shapes that the inherited search offers for the current key. A candidate
 * is kept only if every plane of a lock in the key's block list blocks it, and only if it does not
 * repeat every position-depth pair recorded for that key and lock. reassign pushes the assigned
 * key onto per-position-and-depth support lists and records or drops pairs in the gecon sets.
 * unassign pops those lists and asserts the key is on top, so keys must be unassigned in the
 * reverse order of assignment.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import cz.alvidor.felk.ida.cybercalc.thesis.data.IntList;
import cz.alvidor.felk.ida.cybercalc.thesis.io.GeconParser;
import cz.alvidor.felk.ida.cybercalc.thesis.io.LinePlot;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Lawer;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Dimensions;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Key;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Lock;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Planes;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;

import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * Solver with implicit supports.
 * 
 * The interface provides dimensions of the actual space in which to search.
 */
public class Implicitly extends Lawer implements Dimensions {
    
    
    /**
     * Indexed by key id and then lock id, and holds the recorded position-depth pairs for that key
     * and lock.
     */
    private final Gecon[][] geconi;
    
    
    /**
     * support[p][d] is a stack of the indexes of assigned keys whose shape has depth d at position
     * p, with the latest key at the head, or null when no key has that pair.
     */
    private final IntList[][] support;
    
    public Implicitly(Task task, Consumer<LinePlot.Datapoint> plot) {
        super(task, plot);
        
        // initialize support
        support = new IntList[pos()][depths()];
        
        // initialize the geconos
        geconi = new Gecon[task.keys.length][task.locks.length];
        for (Key key : task.keys) {
            // Every key-lock pair gets an empty Gecon, so later lookups by key.id and lock.id find
            // a set.
            for (Lock lock : task.locks) geconi[key.id][lock.id] = new Gecon();
        }
    }
    
    @Override
    public int pos() {
        return task.pos();
    }

    @Override
    public int depths() {
        return task.depths();
    }
    
    /**
     * Get next candidate according to rules.
     * 
     * This implementation of the method discards candidates that do not block
     * the blocked locks or are refused by the justifications.
     */
    @Override
    protected Shape next() {
        Shape cand;
        // Keeps drawing until a candidate passes or the inherited search returns null, which is
        // handed on to end the choices.
        do {
            cand = super.next();
        } while (cand != null && !valid(cand));  // discard refusable and unblocked
        return cand;
    }
    
    
    /**
     * Verify if the candidate is refusable and/or unblocked.
     */
    protected boolean valid(Shape shape) {
        // The first blocked lock whose planes do not block the shape, or whose gecon refuses it,
        // ends the check with false.
        for (Lock lock : task.keys[key].block) {
            // check blocking
            if (!planes[lock.id].blocked(shape)) return false;
            
            // check justifications
            if (!valid(shape, geconi[key][lock.id])) return false;
        }
        return true;
    }
    
    /**
     * Check forward support using own geconos
     */
    protected boolean valid(Shape candidate, Gecon gecon) {
        // An empty gecon refuses nothing. Otherwise a single differing pair is enough: with {1:2,
        // 3:0}, a shape with dat(1)=2 and dat(3)=0 is refused, but dat(3)=1 passes.
        if (gecon.size() == 0) return true;
        for (PD pd: gecon) {
            if (candidate.dat(pd.p) != pd.d) return true;
        }
        return false;
    }
    
    
    
    /**
     * Adjust supports when new key is assigned.
     */
    @Override
    public void reassign() {
        super.reassign();
        // Nothing is recorded when the key has no shape, and unassign makes the same check, so the
        // pushes and pops stay paired.
        if (shapes[key] == null) return;
        
        for (int p = 0; p < pos(); p++) {
            int d = shapes[key].dat(p);
            // Pushes onto the front, which unassign relies on when it pops the head.
            support[p][d] = new IntList(key, support[p][d]);
        }
        
        // create blocking geconi
        for (Lock block : task.keys[key].block) {
            Planes planes = this.planes[block.id];
            for (int p = 0; p < pos(); p++) {
                int d = shapes[key].dat(p);
                // Pairs where the blocked lock's planes report zero support go into this key's
                // gecon for that lock.
                if (planes.support(p, d) == 0) {
                    geconi[key][block.id].add(new PD(p, d));
                }
            }
        }
        
        // adjust eigen geconi
        for (Lock eigen : task.keys[key].eigen) {
            Planes planes = this.planes[eigen.id];
            for (int p = 0; p < pos(); p++) {
                int d = shapes[key].dat(p);
                // At support one, the pair is dropped from the eigen-lock gecon of each key on the
                // support list, including the key just pushed.
                if (planes.support(p, d) == 1) {
                    PD pd = new PD(p, d);
                    for (IntList curr = support[p][d]; curr != null; curr = curr.next) {
                        geconi[curr.element][eigen.id].remove(pd);
                    }
                }
                
            }
        }
    }
    
    @Override
    protected void unassign() {
        Shape shape = shapes[key];
        if (shape == null) return;
        
        
        // remove support
        for (int p = 0; p < pos(); p++) {
            int d = shape.dat(p);
            // Holds only if keys are unassigned in the reverse order of their assignment.
            assert support[p][d].element == key;
            support[p][d] = support[p][d].next;
        }
        // clear blocking geconi
        for (Lock block : task.keys[key].block) geconi[key][block.id].clear();
        
        // adjust eigen geconi
        for (Lock eigen : task.keys[key].eigen) {
            Planes planes = this.planes[eigen.id];
            for (int p = 0; p < pos(); p++) {
                int d = shape.dat(p);
                if (planes.support(p, d) == 1) {
                    PD pd = new PD(p, d);
                    for (IntList curr = support[p][d]; curr != null; curr = curr.next) {
                        // Only keys that the matrix says do not open the eigen lock lose the pair.
                        // The current key was already popped above.
                        if (!task.matrix.opens(curr.element, eigen.id)) geconi[curr.element][eigen.id].remove(pd);
                    }
                }
                
            }
        }
        
        // Runs last, so shapes[key] is still set while the supports are undone.
        super.unassign();
    }
    
    
    /**
     * An ordered set of position-depth pairs.
     */
    public static class Gecon extends TreeSet<PD> {

        @Override
        public String toString() {
            // The capacity is only a size hint. Positions are printed first, then a colon, then
            // depths, each in the set's order.
            final StringBuilder out = new StringBuilder(2 * size() + 3);
            out.append("K:");
            for (PD pd: this) out.append(GeconParser.printPosDepth(pd.p));
            out.append(":");
            for (PD pd: this) out.append(GeconParser.printPosDepth(pd.d));
            return out.toString();
        }
        
    }
    
}
