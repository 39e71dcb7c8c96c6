package cz.alvidor.felk.ida.cybercalc.thesis.lawer;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Planes;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Solution;

/**
 * Holds a solved outcome: key and lock lookups index the arrays passed in, and enterings and
 * prefix are read from the global planes gvl. The arrays are stored as given, not copied.
 */
public class Result implements Solution {
    public final Shape[] shapes;
    public final   Planes[] planes;
    public final   Planes   gvl;
    public Result(Shape[] shapes, Planes[] planes, Planes gvl) {
        this.shapes = shapes;
        this.planes = planes;
        this.gvl    = gvl;
    }

    @Override
    public Shape keyShape(int key) {
        return shapes[key];
    }

    @Override
    public Planes lockPlanes(int lock) {
        return planes[lock];
    }

    public int enterings() {
        return gvl.enterings();
    }

    public int prefix() {
        return gvl.prefix();
    }
}
