/*
 * Branch-and-bound over the Backtracker search that minimizes gvl.enterings() of a full
 * assignment. Each complete assignment scoring lower than the best so far replaces best and
 * bestGvl. The search does not stop at the first solution; it keeps running until the cursor drops
 * below 0. A partial assignment whose score already reaches the best is not extended. The optional
 * plot consumer receives a (score, seconds) point at every improvement and once more at the end.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.search;

import cz.alvidor.felk.ida.cybercalc.thesis.io.LinePlot;
import cz.alvidor.felk.ida.cybercalc.thesis.lawer.Result;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Key;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Lock;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Planes;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Task;

import java.util.Arrays;
import java.util.function.Consumer;

import static java.lang.String.format;
import static java.lang.System.nanoTime;

/**
 * Modifies the {@link Backtracker} algorithm to work as an optimizer
 * of a task with a particular <em>calculus</em>. The search continues
 * after the first solution is found, but aims to find a better solution.
 */
public class Optimizer extends Backtracker {

    private Consumer<LinePlot.Datapoint> plot;

    long started;

    protected Shape[] best;
    protected Planes bestGvl;

    public Optimizer(Task task) {
        this(task, null);
    }

    public Optimizer(Task task, Consumer<LinePlot.Datapoint> plot) {
        super(task);
        this.plot = plot;
    }

    @Override
    public synchronized Result call() throws InterruptedException {
        started = System.nanoTime();
        return super.call();
    }

    protected int score() {
        return gvl.enterings();
    }

    protected int bound() {
        return bestGvl.enterings();
    }

    /**
     * True when a best exists and the current score already equals or exceeds it, e.g. bound 7 and
     * score 7; before the first solution it is always false.
     */
    protected boolean below() {
        return bestGvl != null && bound() <= score();
    }

    @Override
    protected void proceed() {

        boolean updated = shapes[key] != null && last() && !below();
        if (updated && plot != null) {
            long nanos = nanoTime() - started;
            // Converts nanoseconds to seconds, e.g. 2_500_000_000 ns gives 2.5.
            double sec = (1.0 * nanos) / 1000_000_000;
            plot.accept(new LinePlot.Datapoint(score(), sec));
        }

        if (PRINT_LOGS) {
            String bound = bestGvl == null ? "    x" :
                    format("%5d", bound());
            String upval = updated ? " UPPED!" : "       ";
            log(format("%4s", score()), bound, upval);
        }

        // At the last key the cursor never advances: a better assignment is stored, and the next
        // loop tries further shapes for that key. A pruned non-last key also stays put, so its
        // next candidate is tried instead of descending.
        if (shapes[key] != null) {
            if (last()) {
                if (!below()) {
                    bestGvl = new Planes(gvl);
                    best = Arrays.copyOf(shapes, shapes.length);
                }
            } else {
                if (!below())
                    key++;
            }
        } else {
            key--;
        }
    }

    protected boolean last() {
        return key == task.keys.length - 1;
    }

    @Override
    protected void reassign() {
        // Runs after unassign(), so the score excludes this key; if it already meets the bound, no
        // candidate can help, and the null shape makes proceed() backtrack.
        if (below()) {
            shapes[key] = null;
        } else {
            super.reassign();
        }
    }

    @Override
    public boolean done() {
        // Ignores the forward exit, because the cursor never passes the last key; the search ends
        // only after backtracking past key 0.
        return key < 0;
    }

    @Override
    protected Result result() {
        if (plot != null) {
            long nanos = nanoTime() - started;
            double sec = (1.0 * nanos) / 1000_000_000;
            // Reports 0 when no complete assignment was ever found.
            int enters = (bestGvl == null) ? 0 : bestGvl.enterings();
            plot.accept(new LinePlot.Datapoint(enters, sec));
        }

        if (best == null) return null;

        // The live per-lock planes no longer hold the best assignment when the search ends, so
        // they are rebuilt from best; the global planes come from bestGvl.
        Planes[] copy = new Planes[planes.length];
        for (Lock l : task.locks)
            copy[l.id] = new Planes(task);

        for (Key k : task.keys)
            for (Lock eigen : k.eigen)
                copy[eigen.id].add(best[k.id]);

        return new Result(best, copy, bestGvl);
    }
}
