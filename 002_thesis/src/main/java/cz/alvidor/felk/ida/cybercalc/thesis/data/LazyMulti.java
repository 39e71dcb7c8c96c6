package cz.alvidor.felk.ida.cybercalc.thesis.data;

import java.util.Arrays;

/**
 * A Lazy set supporting multiset counting.
 * 
 */
public class LazyMulti extends Lazy {
    
    
    /**
     * card counts every copy. count[x] is valid only while x is present, which is why count()
     * checks has first.
     */
    private int card = 0;
    private final int[] count;
    
    
    public LazyMulti(int values) {
        this(values, values);
    }
    
    public LazyMulti(int values, int cardinality) {
        super(values, cardinality);
        count = new int[values];
    }
    
    public LazyMulti(LazyMulti prototype) {
        super(prototype);
        this.card = prototype.card;
        this.count = Arrays.copyOf(prototype.count, prototype.count.length);
    }
    
    /**
     * Add one more copy of x.
     * 
     * @return always true
     */
    @Override
    public boolean add(int x) {
        // new to the set ==> set count to one
        if (super.add(x)) count[x] = 1;
        // already contained ==> increment
        else count[x]++;
        // Each call adds a copy. For example, add(4) twice gives count 2 and card 2.
        card++;
        return true;
    }

    /**
     * Remove one more copy of x.
     * 
     * @return true if set has x
     */
    @Override
    public boolean del(int x) {
        // not present at all ==> nothing happens
        if (!has(x)) return false;
        
        // decrement
        count[x]--;
        card--;
        // x leaves the underlying set only when its last copy is removed.
        if (count[x] == 0) super.del(x);
        return true;
    }
    
    public int count(int x) {
        return has(x) ? count[x] : 0;
    }
    
    /**
     * Get the sum of counts of all elements (larger than size if any are >1)
     */
    public int card() {
        return card;
    }
    
    @Override
    public void clear() {
        super.clear();
        card = 0;
    }
    
    @Override
    public int hashCode() {
        int out = 0;
        for (int i = 0; i < size; i++) out += vals[i] * count(vals[i]);
        return out;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LazyMulti other = (LazyMulti) obj;
        // Compares per-value counts instead of sorting, so neither set's order changes.
        if (size != other.size) return false;
        if (card != other.card) return false;
        for (int i = 0; i < size; i++) {
            int x = vals[i];
            if (count(x) != other.count(x)) return false;
        }
        return true;
    }
    
}
