package cz.alvidor.felk.ida.cybercalc.thesis.nauty;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Planes;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.math.Combinatorics;

import io.github.cernoch.executioner.Call;
import io.github.cernoch.matrixprint.io.Printer;

import java.util.List;

/**
 * Writes the graph of keys and locks as an input for the Nauty software
 * (dreadnaut format). Returns the number of printed edges.
 */
public class NautyBridge implements Call<Integer, RuntimeException> {

    private final int positions;
    private final int depths;
    private final int masters;
    private final List<Shape> shapes;
    private final Printer printer;
    private final int locks;

    public NautyBridge(int positions, int depths, int masters, List<Shape> shapes, Printer printer){

        this.positions = positions;
        this.depths = depths;
        this.masters = masters;
        this.shapes = shapes;
        this.printer = printer;

        // Prepare some other data
        // One lock per multiset of masters shapes, as generated in call(): (n + masters - 1)
        // choose masters. For example, 3 shapes and 2 masters give 6 locks.
        this.locks = Combinatorics.nChooseK(shapes.size() + masters - 1, masters);
    }


    @Override
    public Integer call() {

        int edges = 0;

        // print header
        printer.a("As $=1 n=").a(Integer.toString(locks+shapes.size()));

        // put the keys into the first cell of the partition
        printer.a(" f=[1:"+shapes.size()+"] g");

        // Generate all the locks
        int lock = shapes.size();
        // Locks are numbered after the keys, starting at shapes.size()+1, because lock is
        // incremented before printing.
        combinations: for (List<Shape> comb: new Combinator<>(shapes, masters)) {

            // take only combinations with non-increasing ids, so each is used once
            Shape last = null;
            for (Shape shape: comb) {
                // Only combinations whose ids never increase are kept, so each multiset of shapes
                // is printed once. Repeats of one shape are allowed.
                if (last != null && last.id() < shape.id())
                    continue combinations;
                last = shape;
            }

            lock++;
            printer.nl().a(Integer.toString(lock)).a(":");
            Planes planes = new Planes(depths, positions);
            comb.stream().forEach(planes::add);

            int key = 0;
            for (Shape shape : shapes) {
                // An edge joins the lock to every key it does not block. Keys are numbered 1..n by
                // list position.
                if (!planes.blocked(shape)) {
                    printer.a(" ").a(Integer.toString(key + 1));
                    edges++;
                }
                key++;
            }
        }

        // The period ends the graph input and x then runs nauty on it.
        printer.a(".").nl();
        printer.a("x").nl();
        return edges;
    }


}
