package cz.alvidor.felk.ida.cybercalc.thesis.data;

/**
 * Index-based access to elements, for indices 0 to size() - 1.
 */
public interface IntSetRam extends IntSet {
    
    /**
     * Get the value of index.
     * 
     * Same as Array.get, data are by value.
     * The comparable interface is not general enough.
     */
    int get(int index);

}
