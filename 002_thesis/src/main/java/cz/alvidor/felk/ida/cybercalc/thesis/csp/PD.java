package cz.alvidor.felk.ida.cybercalc.thesis.csp;

/**
 * A position and a depth at that position, ordered by position first and by depth second.
 */
public class PD implements Comparable<PD> {

    public final int p;
    public final int d;

    public PD(int p, int d) {
        this.p = p;
        this.d = d;
    }

    @Override
    public int compareTo(PD o) {
        int byPosition = Integer.compare(p, o.p);
        return byPosition != 0 ? byPosition : Integer.compare(d, o.d);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PD && compareTo((PD) o) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * p + d;
    }

    @Override
    public String toString() {
        return p + ":" + d;
    }
}
