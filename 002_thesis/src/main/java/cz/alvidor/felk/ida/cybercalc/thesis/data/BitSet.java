/*
 * Adapts java.util.BitSet to the IntSetStream walk. Size counts set bits, and the walk moves
 * between set bits with nextSetBit. Bulk add, del and retain switch to word-wise or, andNot and
 * and when the other set is also a java.util.BitSet, and otherwise fall back to value-by-value
 * defaults.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.data;

/**
 * Bitset wrapper with int iteration interface.
 */
public class BitSet extends java.util.BitSet implements IntSetStream {

    public BitSet() {
        super();
    }

    public BitSet(int nbits) {
        super(nbits);
    }

    @Override
    public int size() {
        return cardinality();
    }

    @Override
    public int start() {
        return nextSetBit(0);
    }

    @Override
    public int next(int x) {
        return nextSetBit(x + 1);
    }

    @Override
    public boolean goon(int x) {
        // nextSetBit returns -1 when no bit is left, which ends the walk. Stopping at
        // Integer.MAX_VALUE keeps next from overflowing x + 1.
        return x >= 0 && x < Integer.MAX_VALUE;
    }

    @Override
    public boolean has(int value) {
        return get(value);
    }

    @Override
    public boolean add(int value) {
        // Returns true only when the bit was clear before, so adding 3 twice gives true and then
        // false.
        boolean mod = !get(value);
        set(value);
        return mod;
    }

    @Override
    public boolean del(int value) {
        // Returns true only when the bit was set before.
        boolean mod = get(value);
        clear(value);
        return mod;
    }
    
    /**
     * Use bitwise superoperations if possible.
     */
    @Override
    public void add(IntSet other) {
        if (other instanceof java.util.BitSet) or((java.util.BitSet) other);
        else IntSetStream.super.add(other);
    }
    
    @Override
    public void del(IntSet set) {
        if (set instanceof java.util.BitSet) andNot((java.util.BitSet) set);
        else IntSetStream.super.del(set);
    }

    @Override
    public void retain(IntSet set) {
        if (set instanceof java.util.BitSet) and((java.util.BitSet) set);
        else IntSetStream.super.retain(set);
    }
    
    @Override
    public String toString() {
        return toString(new StringBuilder()).toString();
    }
    
    /**
     * Bits 1 and 3 give "1,3", and an empty set adds nothing.
     */
    public StringBuilder toString(StringBuilder sb) {
        boolean first = true;
        for (int i = start(); goon(i); i = next(i)) {
            if (!first) sb.append(",");
            sb.append(i);
            first = false;
        }
        return sb;
    }

}
