/*
 * Int set walked with start, then with next while goon holds.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.data;

/**
 * A set of ints.
 */
public interface IntSet {
    
    int start();
    
    int next(int x);
    
    boolean goon(int x);

    int size();
    
    boolean has(int x);
    
}
