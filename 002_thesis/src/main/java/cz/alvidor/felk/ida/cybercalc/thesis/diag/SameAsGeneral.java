/*
 * Holds a pair of ints and orders pairs by size from largest down, breaking ties by sag from
 * largest down; toString prints them as sag:size.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.diag;

public class SameAsGeneral implements Comparable<SameAsGeneral> {

    public final int sag;
    public final int size;

    public SameAsGeneral(int sag, int size) {
        this.sag = sag;
        this.size = size;
    }

    @Override
    public int compareTo(SameAsGeneral o) {
        
        int diff =  o.size - this.size;
        if (diff != 0) { return diff; }
        
         diff = o.sag - this.sag;
        return diff;        
        
    }
    
    @Override
    public String toString() {
        return new StringBuilder().append(sag).append(':').append(size).toString();
    }
}
