/*
 * Holds one row of solver statistics: a size, the CPU time and counts of restarts, conflicts,
 * decisions and propagations. ParseCSV fills instances through the fluent setters, which Super CSV
 * calls by field name. asDataPoints turns a list of rows into plot points of size against running
 * CPU total. equals compares every field, but CPU only within a tolerance.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import cz.alvidor.felk.ida.cybercalc.thesis.io.LinePlot;

import java.util.ArrayList;
import java.util.List;

public class Increment {

    /**
     * Field names must match the FIELD_NAMES in ParseCSV, because Super CSV finds setters from
     * those names.
     */
    private long size;
    private double CPU;
    private int restarts;
    private int conflicts;
    private long decisions;
    private long propagations;

    public long getSize() {
        return size;
    }

    /**
     * Each setter returns this, so a row can be built in one chained expression, as the tests do.
     */
    public Increment setSize(long size) {
        this.size = size;
        return this;
    }

    public double getCPU() {
        return CPU;
    }

    public Increment setCPU(double CPU) {
        this.CPU = CPU;
        return this;
    }

    public int getRestarts() {
        return restarts;
    }

    public Increment setRestarts(int restarts) {
        this.restarts = restarts;
        return this;
    }

    public int getConflicts() {
        return conflicts;
    }

    public Increment setConflicts(int conflicts) {
        this.conflicts = conflicts;
        return this;
    }

    public long getDecisions() {
        return decisions;
    }

    public Increment setDecisions(long decisions) {
        this.decisions = decisions;
        return this;
    }

    public long getPropagations() {
        return propagations;
    }

    public Increment setPropagations(long propagations) {
        this.propagations = propagations;
        return this;
    }

    /**
     * Produces one point per row, in input order, pairing each size with the CPU summed up to and
     * including that row. For example, CPU values 0.5 and 1.5 at sizes 1 and 2 give the points (1,
     * 0.5) and (2, 2.0). An empty list gives an empty result.
     */
    public static List<LinePlot.Datapoint> asDataPoints(List<Increment> in) {
        List<LinePlot.Datapoint> out = new ArrayList<>(in.size());
        double cumsum = 0.0;

        for (Increment inc : in) {
            cumsum += inc.CPU;
            out.add(new LinePlot.Datapoint(inc.size, cumsum));
        }

        return out;
    }

    @Override
    public String toString() {
        // Fields are separated by semicolons in declaration order; %f prints CPU with six
        // decimals.
        return String.format("%d;%f;%d;%d;%d;%d",
                size, CPU, restarts, conflicts, decisions, propagations);
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Folds each long's high 32 bits into its low bits with XOR, then mixes the fields with
        // multiplier 97 from seed 7.
        hash = 97 * hash + (int) (this.size ^ (this.size >>> 32));
        hash = 97 * hash + (int) (Double.doubleToLongBits(this.CPU) ^ (Double.doubleToLongBits(this.CPU) >>> 32));
        hash = 97 * hash + this.restarts;
        hash = 97 * hash + this.conflicts;
        hash = 97 * hash + (int) (this.decisions ^ (this.decisions >>> 32));
        hash = 97 * hash + (int) (this.propagations ^ (this.propagations >>> 32));
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final Increment that = (Increment) obj;
        // CPU values count as equal when they differ by at most 1e-10, so 2.34 parsed from text
        // still matches a literal 2.34. Every other field must match exactly.
        final double EPSILON = 1e-10;

        if (this.size != that.size) {
            return false;
        } else if (Math.abs(this.CPU - that.CPU) > EPSILON) {
            return false;
        } else if (this.restarts != that.restarts) {
            return false;
        } else if (this.conflicts != that.conflicts) {
            return false;
        } else if (this.decisions != that.decisions) {
            return false;
        } else if (this.propagations != that.propagations) {
            return false;
        } else {
            return true;
        }
    }
}
