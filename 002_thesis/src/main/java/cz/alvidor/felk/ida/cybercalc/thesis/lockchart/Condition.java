/*
 * Holds one set of allowed depths per position and counts the depth assignments inside those sets
 * that agree with a given shape in exactly a chosen number of positions. getValue passes positions
 * whose set holds the shape's depth to eval and multiplies the count by the set size of every
 * other position. eval counts by recursion over positions with a caller-supplied memo. combine
 * intersects two conditions position by position.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.csp.Implicitly;
import cz.alvidor.felk.ida.cybercalc.thesis.csp.PD;
import cz.alvidor.felk.ida.cybercalc.thesis.data.LazyMulti;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Condition {
    public final LazyMulti[] data;
    public Condition(LazyMulti[] data){
        this.data = data;
    }



    /**
     * Each position first allows every depth below depths[i]; each PD in gecon then narrows its
     * position to that one depth, the last winning when several name the same position.
     */
    public Condition(Implicitly.Gecon gecon, int[] depths) {
        data = new LazyMulti[depths.length];
        for (int i=0; i<depths.length;i++){
            data[i] = new LazyMulti(depths[i]);
            for(int j=0;j<depths[i];j++)
                data[i].add(j);
        }
        for (PD pd : gecon){
            data[pd.p].clear();
            data[pd.p].add(pd.d);
        }
    }

    public long getValue(int[] shape, int equals, HashMap<List<Integer>, Long> map) {
        
        long value = 1;
        Integer[] array = new Integer[shape.length+1];
        int length =0;
        for (int i =0; i<data.length;i++){
            // A position whose set lacks the shape's depth can never match, so it multiplies value
            // by its full set size and gets a marker that sorts after the real sizes.
            if (data[i].has(shape[i])){
                array[i] = data[i].size();
                length++;
            }
            else {
                array[i] = 100; //some big value
                value*=data[i].size();
            }
        }
        array[shape.length] = 100;
        
        // length positions can match; with fewer than equals none qualifies, and with exactly
        // equals each must match, leaving value.
        if (length<equals) return 0;
        
        
        if (length==equals) return value;
        
        // Sorting brings the real sizes to indices 0..length-1 while they stay below the marker;
        // the extra slot keeps a marker at index length, which then holds the required match
        // count.
        Arrays.sort(array);
        
        array[length]=equals;
        value*=eval(array,length, map);
        return value;
    }

    /**
     * array[0..length-1] are set sizes and array[length] is k, the matches still needed, with 0 <=
     * k <= length kept by every call. The first position either misses, in array[0]-1 ways with k
     * unchanged, or matches with k-1. Example: sizes 2, 2 and k = 1 give 1*eval([2],1) +
     * eval([2],0) = 1 + 1 = 2.
     */
    public static long eval(Integer[] array, int length, HashMap<List<Integer>, Long> map) {
        
        // The memo key is the array's content, so arrays with equal sizes and k share an entry.
        List<Integer> key = Arrays.asList(array);
        if (!map.containsKey(key)){
            if(length==array[length]) {
                map.put(key, 1L);
            }
            else if (array[length] ==0){
                
                long val=1;
                for(int i=0;i<length;i++){
                    val*=array[i]-1;
                }
                map.put(key, val);
                
            } 
            else {
                long val=0;
                Integer[] arr1 = new Integer[length];
                Integer[] arr2 = new Integer[length];

                for(int i=0;i<length;i++){
                    // Shifting left drops the first size and moves k into slot length-1, so arr1
                    // keeps k and arr2 lowers it by one.
                    arr1[i] = array[i+1];
                    arr2[i] = array[i+1];
                }
                arr2[length-1]=arr2[length-1]-1;

                // The factor is an int but eval returns long, so the product is computed in long.
                val+=(array[0]-1)*eval(arr1,length-1,map);

                val+=eval(arr2,length-1, map);

                map.put(key, val);
            }
        }

        return map.get(key);
    }
    public Condition combine(Condition c){
        LazyMulti[] lm = intersection(data,c.data);
        if (lm==null) return null;
        return new Condition(lm);
    }

    /**
     * Returns null when lengths differ or a position has no common depth; otherwise each position
     * keeps a's values that b also holds, in a's order.
     */
    private static LazyMulti[] intersection(LazyMulti[] a, LazyMulti[] b) {
        if (a.length!=b.length) return null;
        LazyMulti[] lm = new LazyMulti[a.length];
        for(int i=0;i<a.length;i++){
            boolean valid = false;
            lm[i] =new LazyMulti(50);
            for (int j=0; j<a[i].size();j++){
                if (b[i].has(a[i].get(j))){
                    lm[i].add(a[i].get(j));
                    valid=true;
                }
            }
            if (!valid)return null;
        }
        return lm;
    }
    @Override
    public boolean equals(Object obj){
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Condition other = (Condition) obj;
        if (this.data.length !=other.data.length) return false;
        for (int i=0;i<this.data.length;i++)
            if (!this.data[i].equals(other.data[i])) return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        int hash = 5;
        // Hashes each LazyMulti by its own hashCode, in step with equals, which compares them in
        // order with LazyMulti.equals.
        hash = 11 * hash + Arrays.deepHashCode(this.data);
        return hash;
    }
}
