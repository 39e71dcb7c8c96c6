package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

/**
 * Defines a unique lock which has a fixed number of eigen keys and
 * a fixed number of keys that it blocks.
 */
public class Lock {
    
    /**
     * Equality and hashCode use only id; fix and the key arrays are ignored.
     */
    public final int id;
    public final PlanesFix fix;
    public final Key[] eigen;
    public final Key[] block;
    
    /**
     * 
     * @param id internal index, must follow a sequence 0-(#locks-1)
     * @param eigen number of eigen keys
     * @param block number of keys that may be blocked
     */
    public Lock(int id, int eigen, int block, PlanesFix fix) {

        this.id = id;
        this.fix = fix;
        this.eigen = new Key[eigen];
        // Both arrays start filled with null and have fixed length.
        this.block = new Key[block];
        
    }

    @Override
    public String toString() {
        // Pads to four digits; ids above 9999 print longer.
        return String.format("L%04d", id);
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
        final Lock other = (Lock) obj;
        return this.id == other.id;
    }
    
    
    
}
