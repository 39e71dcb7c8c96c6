/*
 * Keeps a partition of shape positions into classes and, per class, the depths already seen in it
 * (one) and the others (set), so shapes that differ only by swapping unseen depths are visited
 * once. The two-argument constructor starts with a single class of every position and no seen
 * depth; the cleaving constructor splits each class by the depths a given shape puts on its
 * positions. start(cl) and next(cl, d) list a class's values: each seen depth, then one unseen
 * representative, then depths() as the end marker. start(), next(Shape), contract and expand run
 * an odometer with one digit per class.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.data.Lazy;

import java.util.Arrays;

/**
 * Equivalence classes for positions of Shapes
 */
public class Automorf implements Dimensions {
    /**
     * pos >> class
     */
    private final int[] p2c;
    /**
     * class >> lazy pointers
     */
    private final Lazy[] c2p;
    /**
     * class >> possible depths of start
     */
    private final Lazy[] one;
    /**
     * class >> possible depths other than start
     */
    private final Lazy[] set;

    public Automorf(Dimensions dims) {
        this(dims.pos(), dims.depths());
    }

    /**
     * Minimal automorf of universe segment
     */
    public Automorf(int pos, int depths) {
        p2c = new int[pos];
        c2p = new Lazy[1];
        c2p[0] = new Lazy(pos);
        for (int p = 0; p < pos; p++)
            c2p[0].add(p);
        one = new Lazy[1];
        one[0] = new Lazy(depths);
        set = new Lazy[1];
        set[0] = new Lazy(depths);
        for (int d = 0; d < depths; d++)
            set[0].add(d);
    }

    /**
     * Cleave old automorf by provided shape
     */
    public Automorf(Automorf old, Shape shape) {
        // c is the total number of new classes; they are numbered downwards from c-1 as met, so c
        // ends at zero. Example: shape {0,1,2,0,1,1} on one class of six positions gives class 2 =
        // {0,3}, 1 = {1,4,5}, 0 = {2}.
        int c = old.classes(shape);
        p2c = new int[old.pos()];
        c2p = new Lazy[c];
        one = new Lazy[c];
        set = new Lazy[c];
        // d2c maps a depth to its new class and is reset for each old class, so equal depths in
        // different old classes still form separate classes.
        int[] d2c = new int[old.depths()];
        for (int ok = 0; ok < old.c2p.length; ok++) {
            Arrays.fill(d2c, -1);
            Lazy kl = old.c2p[ok];
            for (int p = kl.start(); p < old.pos(); p = kl.next(p)) {
                int d = shape.dat(p);
                if (d2c[d] < 0) {
                    c--;
                    d2c[d] = c;
                    c2p[c] = new Lazy(old.pos());
                    one[c] = new Lazy(old.one[ok]);
                    set[c] = new Lazy(old.set[ok]);
                }
                p2c[p] = d2c[d];
                c2p[d2c[d]].add(p);
                // The depth that defines the new class moves from its unseen set to its seen set;
                // a new class starts from its old class's two sets.
                one[d2c[d]].add(d);
                set[d2c[d]].del(d);
            }
        }
    }

    /**
     * Sums the distinct depths the shape takes within each current class, which sizes the cleaving
     * constructor's arrays.
     */
    private int classes(Shape shape) {
        int out = 0;
        Lazy unique = new Lazy(depths());
        for (Lazy old : c2p) {
            unique.clear();
            for (int p = old.start(); p < pos(); p = old.next(p))
                unique.add(shape.dat(p));
            out += unique.size();
        }
        return out;
    }


    @Override
    public int pos() {
        return p2c.length;
    }

    @Override
    public int depths() {
        // Read from set[0].maxItem(); the tests expect it to equal the depth count given at
        // construction, and next(cl, d) returns it as the end marker.
        return set[0].maxItem();
    }

    public int cls() {
        return c2p.length;
    }

    /**
     * Product of (1 + seen depths) over classes, one choice per seen depth plus the unseen
     * representative. Example: seen sets {0}, {1}, {2} give 2*2*2 = 8.
     */
    public int codes() {
        int out = 1;
        for (Lazy o : one) out *= (1 + o.size());
        return out;
    }

    public Lazy pos(int cl) {
        return c2p[cl];
    }

    public int p2c(int pos) {
        return p2c[pos];
    }

    /**
     * Start novel class iterator from the least constrained end
     * @return global minimum of this class
     */
    public int start(int cl) {
        if (one[cl].size() > 0)
            return one[cl].start();
        return set[cl].start();
    }

    /**
     * Steps through one; past its end falls to set.start(); from a member of set returns depths().
     * A class with k seen depths and a non-empty set thus yields k+1 values.
     */
    public int next(int cl, int d) {
        if (one[cl].has(d)) {
            int out = one[cl].next(d);
            if (out < depths()) return out;
        }
        if (set[cl].has(d)) {
            return depths();
        }
        return set[cl].start();
    }

    private int[] contract(Shape shape) {
        int[] vec = new int[cls()];
        for (int p = 0; p < shape.pos(); p++) {
            // All positions of a class must carry the same depth, since the class holds a single
            // digit.
            assert vec[p2c(p)] == 0 || vec[p2c(p)] == shape.dat(p);
            vec[p2c(p)] = shape.dat(p);
        }
        return vec;
    }

    private boolean next(int[] vec) {
        int cl = vec.length - 1;
        // Advances the last class; each class that returns depths() keeps that marker and the
        // carry moves to the class before it.
        while (cl >= 0 && depths() == (vec[cl] = next(cl, vec[cl])))
            cl--;
        if (cl < 0) return false;
        // Classes after the one that advanced restart at their start value.
        cl++;
        while (cl < vec.length) {
            vec[cl] = start(cl);
            cl++;
        }
        return true;
    }

    private Shape expand(int[] vec) {
        int[] shape = new int[pos()];
        for (int pos = 0; pos < shape.length; pos++)
            shape[pos] = vec[p2c(pos)];
        return new Shape(shape, depths());
    }

    /**
     * Start novel iterator from the least constrained end
     * @return global minimum shape
     */
    public Shape start() {
        int[] shape = new int[pos()];
        for (int pos = 0; pos < shape.length; pos++)
            shape[pos] = start(p2c(pos));
        return new Shape(shape, depths());
    }

    /**
     * Always iterate from the least constrained end
     * @return next shape in order
     */
    public Shape next(Shape prev) {
        // Returns null once every class has run out of values.
        int[] vec = contract(prev);
        return next(vec) ? expand(vec) : null;
    }


}
