package cz.alvidor.felk.ida.cybercalc.thesis.data;

/**
 * Builds the bulk add, delete and retain operations from the walk and from single-value add and
 * del.
 */
public interface IntSetStream extends IntSetMod {
    
    default void add(IntSet set) {
        for (int value = set.start(); set.goon(value); value = set.next(value)) add(value);
    }
    
    default void del(IntSet set) {
        // Walks whichever set is smaller. When this set is smaller, its matches are collected
        // first. Otherwise the argument is walked and each value is deleted.
        if (size() < set.size()) {
            // Collects the matches first, because a delete may move values the walk has to reach.
            int[] drop = new int[size()];
            int n = 0;
            for (int value = start(); goon(value); value = next(value)) {
                if (set.has(value)) drop[n++] = value;
            }
            for (int i = 0; i < n; i++) del(drop[i]);
        } else {
            // Walking the argument is unaffected by deleting from this set.
            for (int value = set.start(); set.goon(value); value = set.next(value)) del(value);
        }
    }
    
    default void retain(IntSet set) {
        // Sized to hold every current value, since all of them may be dropped, and deleted only
        // after the walk ends.
        int[] drop = new int[size()];
        int n = 0;
        for (int value = start(); goon(value); value = next(value)) {
            if (!set.has(value)) drop[n++] = value;
        }
        for (int i = 0; i < n; i++) del(drop[i]);
    }
    
}
