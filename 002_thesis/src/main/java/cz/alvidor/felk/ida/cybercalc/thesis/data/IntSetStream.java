package cz.alvidor.felk.ida.cybercalc.thesis.data;

public interface IntSetStream extends IntSetMod {
    
    default void add(IntSet set) {
        for (int value = set.start(); set.goon(value); value = set.next(value)) add(value);
    }
    
    default void del(IntSet set) {
        // Walks whichever set is smaller and removes the matches.
        if (size() < set.size()) {
            for (int value = start(); goon(value); value = next(value)) {
                if (set.has(value)) del(value);
            }
        } else {
            for (int value = set.start(); set.goon(value); value = set.next(value)) del(value);
        }
    }
    
    default void retain(IntSet set) {
        for (int value = start(); goon(value); value = next(value)) {
            if (!set.has(value)) del(value);
        }
    }
    
}
