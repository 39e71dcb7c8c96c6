/*
 * Enumerates the key shapes that meet the cutting limits. The iterator counts an integer id upward
 * as a pos-digit number in base depths, with digit p being position p. For each id that valid()
 * accepts, it yields a Shape built from this builder. valid() bounds repeats of a depth by
 * contour, neighbour steps by jump, equal runs by plateau and the depth spread by gain.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.Arrays;
import java.util.Iterator;

public class KeyBuilder implements Dimensions, Iterable<Shape> {
    
    private final int pos;
    private final int depths;
    
    private final int jump;
    private final int gain;
    private final int contour;
    private final int plateau;
    
    @Override
    public int pos() {
        return pos;
    }

    @Override
    public int depths() {
        return depths;
    }

    public int jump() {
        return jump;
    }

    public final int gain() {
        return gain;
    }

    public int contour() {
        return contour;
    }

    public int plateau() {
        return plateau;
    }

    public KeyBuilder(int positions, int depths, int jump, int gain, int contour, int plateau) {
        // The checks run in order, so only the first violated range is reported.
        if (positions < 1)
            throw new IllegalArgumentException("Must have at least 1 position");
        else if (depths < 2)
            throw new IllegalArgumentException("Must have at least 2 cutting depths");
        else if(jump < 0 || jump >= depths)
            throw new IllegalArgumentException("Unsatisfied: 0 <= jump < depths");
        else if(gain < 0 || gain >= depths)
            throw new IllegalArgumentException("Unsatisfied: 0 <= gain < depths");
        else if(contour < 1 || contour > positions)
            throw new IllegalArgumentException("Unsatisfied: 1 <= contour <= positions");
        else if(plateau < 1 || plateau > positions)
            throw new IllegalArgumentException("Unsatisfied: 1 <= plateau <= positions");
        
        this.pos = positions;
        this.depths = depths;
        this.jump = jump;
        this.gain = gain;
        this.contour = contour;
        this.plateau = plateau;
    }

    @Override
    public Iterator<Shape> iterator() {
        return new ShapeIterator();
    }
    
    private class ShapeIterator implements Iterator<Shape> {

        private int id;
        
        /**
         * Starting at -1 makes the first proceed() land on id 0. Invalid ids are then skipped, and
         * if none is valid, id ends at -1, so hasNext is false at once.
         */
        public ShapeIterator () {
            id = -1;
            do {
                proceed();
            } while (id >= 0 && !valid());
        }
        
        @Override
        public boolean hasNext() {
            return id >= 0;
        }

        /**
         * Hands out the id found earlier, then looks ahead to the next valid one, so hasNext
         * describes the following call.
         */
        @Override
        public Shape next() {
            int old = id;
            
            do {
                proceed();
            } while (id >= 0 && !valid());
                
            return new Shape(old, KeyBuilder.this);
        }

        /**
         * Adds one to id as a base-depths counter: trailing digits equal to depths−1 are divided
         * away, the next digit is raised, and multiplying back restores the stripped digits as
         * zeros. With depths 3 and pos 2, id 2 becomes 3; id 8 has both digits at 2, so id becomes
         * -1, marking the end.
         */
        private void proceed() {

            int p = 0, d_1;
            d_1 = depths() - 1;
            while (id % depths() == d_1 && p < pos()) {
                id /= depths();
                p++;
            };
            
            if (p == pos()) {
                id = -1;
                return;
            }
            else
                id++;

            while (p > 0) {
                id *= depths();
                p--;
            }
        }
        
        /**
         * Per-depth counts shared by every valid() call. As a field initializer it exists before
         * the constructor body first calls valid().
         */
        private final int[] occ = new int [depths()];
        
        private boolean valid () {
            assert id >= 0;
            
            int yd = id;
            int last = yd % depths();
            int min = last, max = last;
            
            Arrays.fill(occ, 0);
            occ[last] ++;
            
            int seq = 1;            
            yd /= depths();
            for (int p = 1; p < pos(); p ++) {

                final int depth = yd % depths();
                if (++occ[depth] > contour())
                    return false;
                
                if (Math.abs(depth - last) > jump())
                    return false;
                if (min > depth)
                    min = depth;
                if (max < depth)
                    max = depth;
                
                // seq is the length of the current run of equal neighbours, and a run reaching
                // plateau fails, so plateau 1 and plateau 2 both forbid any two equal neighbours.
                if (depth == last) {
                    seq = seq+1;
                    if (seq >= plateau())
                        return false;
                }
                else
                    seq = 1;
                
                yd /= depths();
                last = depth;
            }
            
            if (max-min < gain())
                return false;
            
            return true;
        }        
        
    }
    
}
