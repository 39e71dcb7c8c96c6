package cz.alvidor.felk.ida.cybercalc.thesis.lawer;

import cz.alvidor.felk.ida.cybercalc.thesis.io.LinePlot;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Auterator;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Automorf;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;
import cz.alvidor.felk.ida.cybercalc.thesis.search.Optimizer;

import java.util.function.Consumer;

/**
 * Alternative variable ordering optimization.
 *
 * If key is correctly fixed, we might as well go through
 * the remaining automorphic group which has the shape
 * as the identity fixpoint.
 */
public class Lawer extends Optimizer {

    /**
     * auto[0] enumerates the whole task's group. auto[k+1] is built from auto[k]'s group with key
     * k's chosen shape fixed.
     */
    protected final Auterator[] auto;

    public Lawer(Task task) {
        this(task, null);
    }

    public Lawer(Task task, Consumer<LinePlot.Datapoint> plot) {
        super(task, plot);

        this.auto = new Auterator[task.keys.length];
        this.auto[0] = new Auterator(new Automorf(task));
    }

    @Override
    protected void proceed() {
        // The last key is skipped, so auto[key+1] stays inside the array.
        if (shapes[key] != null && !last()) {
            Automorf morf = new Automorf(auto[key].auto, shapes[key]);
            auto[key+1] = new Auterator(morf);
        }
        super.proceed();
    }

    @Override
    protected Shape next() {
        if (auto[key].hasNext()) {
            return auto[key].next();
        } else {
            // null signals that this key has no more shapes to try.
            return null;
        }
    }
}
