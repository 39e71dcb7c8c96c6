/*
 * Adds and removes depths per position in the data array inherited from PlanesFix, which holds one
 * LazyMulti per position. Shape and int[][] inputs are spread position by position, and an int
 * value is first turned into a Shape using this object's dimensions.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.data.IntSetMod;
import cz.alvidor.felk.ida.cybercalc.thesis.data.LazyMulti;

/**
 * Shape, as a set, mutable.
 * 
 */
public class Planes extends PlanesFix implements IntSetMod {
    
    public Planes(Dimensions dim) {
        this(dim.depths(), dim.pos());
    }
    
    public Planes(int depths, int positions) {
        super(depths, positions);
    }

    public Planes(PlanesFix prototype) {
        super(prototype);
    }

    @Override
    public void clear() {
        for (LazyMulti position : data) {
            position.clear();
        }
    }

    /**
     * Only positions present in both the shape and this object are touched; extra positions on
     * either side are ignored.
     */
    public void add(Shape shape) {
        final int shared = Math.min(shape.pos(), pos());
        for (int p = 0; p < shared; p++) {
            add(p, shape.dat(p));
        }
    }

    /**
     * Returns true whatever the set held before, so the result says nothing about a change.
     */
    @Override
    public boolean add(int value) {
        add(new Shape(value, this));
        return true;
    }
    
    public void add(int[][] planes) {
        final int shared = Math.min(planes.length, pos());
        for (int p = 0; p < shared; p++) {
            for (int d : planes[p]) {
                add(p, d);
            }
        }
    }
    
    public void add(int pos, int depth) {
        data[pos].add(depth);
    }
    
    public void del(Shape shape) {
        final int shared = Math.min(shape.pos(), pos());
        for (int p = 0; p < shared; p++) {
            del(p, shape.dat(p));
        }
    }

    @Override
    public boolean del(int value) {
        del(new Shape(value, this));
        return true;
    }

    public void del(int pos, int depth) {
        data[pos].del(depth);
    }
    
}
