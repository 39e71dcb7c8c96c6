package cz.alvidor.felk.ida.cybercalc.thesis.data;

import java.util.Arrays;

/**
 * A lazy array-based presence set of ints.
 * 
 */
public class Lazy implements IntSetStream, IntSetRam {
    
    /**
     * Sparse set: x is present only if ptrs[x] < size and vals[ptrs[x]] == x. Stale entries
     * therefore never count, and clear only resets size.
     */
    protected int size = 0;
    
    protected final int[] vals; // first size elements are the presence set
    protected final int[] ptrs; // pointer to indexes of vals, of valid ones the rest are stale
    

    public Lazy(int max) {
        this(max, max);
    }
    
    /**
     * Values must lie in [0, largest), and at most size values fit at once; going past either
     * limit throws.
     */
    public Lazy(int largest, int size) {
        vals = new int[size];
        ptrs = new int[largest];
    }
    
    public Lazy(Lazy prototype) {
        this.size = prototype.size;
        vals = Arrays.copyOf(prototype.vals, prototype.vals.length);
        ptrs = Arrays.copyOf(prototype.ptrs, prototype.ptrs.length);
    }
    
    @Override
    public int size() {
        return size;
    }
    
    /**
     * Get the value of index.
     * 
     * Same as Array.get, data are by value.
     * The comparable interface is not general enough.
     */
    @Override
    public int get(int index) {
        return vals[index];
    }
    
    @Override
    public void clear() {
        size = 0;
    }
    
    /**
     * The maxsize of this structure in memory.
     */
    public int maxSize() {
        return vals.length;
    }
    
    public int maxItem() {
        return ptrs.length;
    }
    
    /**
     * Add x to the set.
     * 
     * @return true if set did not have x yet.
     */
    @Override
    public boolean add(int x) {
        if (has(x)) return false;
        ptrs[x] = size;
        vals[size] = x;
        size++;
        return true;
    }
    
    /**
     * Remove x from the set.
     * 
     * @return true if set has x.
     */
    @Override
    public boolean del(int x) {
        if (!has(x)) return false;
        
        // x is valid
        size--;
        // Moves the last value into the freed slot, so order is not kept. With vals [5,2,7],
        // del(5) leaves [7,2] and sets ptrs[7] to 0.
        int xpos = ptrs[x];
        if (xpos < size) {  // x isn't last valid value
            int last = vals[size];
            ptrs[last] = xpos;
            vals[xpos] = last;
        } // otherwise o-ok

        return true;
    }
    
    @Override
    public boolean has(int x) {
        int xpos = ptrs[x];
        return xpos < size && vals[xpos] == x;
    }
    
    /**
     * Sort this up-to size of vals
     */
    public void sort() {
        Arrays.sort(vals, 0, size);
        rebuild();
    }
    
    /**
     * Rebuild ptrs wrt vals.
     */
    protected void rebuild() {
        for (int i = 0; i < size; i++) ptrs[vals[i]] = i;
    }

    @Override
    public int start() {
        // ptrs.length is the end sentinel that goon rejects.
        if (size == 0) return ptrs.length;
        return vals[0];
    }

    @Override
    public int next(int x) {
        // x must be present, because its slot is looked up through ptrs.
        int pos = ptrs[x] + 1;
        if (pos == size) return ptrs.length;
        else return vals[pos];
    }

    @Override
    public boolean goon(int x) {
        return x < ptrs.length;
    }
    
    public int[] toArray() {
        return Arrays.copyOf(vals, size);
    }
    
    @Override
    public String toString() {
        return toString(new StringBuilder()).toString();
    }
    
    public StringBuilder toString(StringBuilder sb) {
        for (int i = 0; i < size; i++) {
            if (i > 0) sb.append(",");
            sb.append(vals[i]);
        }
        return sb;
    }
    
    @Override
    public int hashCode() {
        int out = 0;
        // A sum of the values, so it does not depend on order.
        for (int i = 0; i < size; i++) out += vals[i];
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
        Lazy other = (Lazy) obj;
        // Sorts both sets in place, which changes their iteration order.
        sort();
        other.sort();
        if (size != other.size) return false;
        for (int i = 0; i < size; i++) if (vals[i] != other.vals[i]) return false;
        return true;
    }
    
    
}
