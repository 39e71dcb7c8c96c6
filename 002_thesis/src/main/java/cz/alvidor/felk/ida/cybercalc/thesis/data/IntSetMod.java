/*
 * Extends IntSet with adding, deleting single values and emptying.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.data;

public interface IntSetMod extends IntSet {
    
    boolean add(int x);
    
    boolean del(int x);
    
    void clear();

}
