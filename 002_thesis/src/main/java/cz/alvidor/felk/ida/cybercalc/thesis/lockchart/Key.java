/*
 * Records one key: its id, a fixed Shape, and two lock arrays whose lengths are set at
 * construction and whose entries start null. Equality and hash use only the id, so keys with the
 * same id match whatever else differs.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

public class  Key {
    
    public final int id;
    public final Shape fix;
    public final Lock[] eigen;
    public final Lock[] block;
    
    public Key(int id, int eigen, int block, Shape fix) {

        this.id = id;
        this.fix = fix;
        this.eigen = new Lock[eigen];
        this.block = new Lock[block];
        
    }
    
    @Override
    public String toString() {
        // An id of 7 prints as K0007; ids wider than four digits print in full.
        return String.format("K%04d", id);
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Key other = (Key) obj;
        return this.id == other.id;
    }
    
}
