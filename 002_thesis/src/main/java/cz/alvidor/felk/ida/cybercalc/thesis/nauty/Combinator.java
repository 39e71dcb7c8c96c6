/*
 * Enumerates every ordered list of size elements drawn, with repetition, from source, like an
 * odometer: one iterator of source per position, the last position advancing fastest, and
 * positions to the right of an advancing one restarting from a fresh iterator. For n source
 * elements this gives n^size lists in the order of source, and size 0 gives one empty list.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.nauty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterate over all ordered selections (with repetitions) of `size` elements.
 */
public class Combinator<T> implements Iterable<List<T>> {

    private final int size;
    private final Iterable<T> source;

    public Combinator(Iterable<T> source, int size) {
        this.size = size;
        this.source = source;
    }

    @Override
    public Iterator<List<T>> iterator() {
        return new MyIterator();
    }

    private class MyIterator implements Iterator<List<T>> {

        /**
         * One live iterator per position, each just past the element held at that position in
         * next.
         */
        private final List<Iterator<T>> iter;

        private List<T> next;

        public MyIterator() {

            next = new ArrayList<>(size);
            iter = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                Iterator<T> it = source.iterator();
                T value = null;
                if (it.hasNext()) {
                    value = it.next();
                }
                next.add(value);
                iter.add(it);
            }
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public List<T> next() {

            // A copy is returned because next is changed in place below.
            List<T> out = new ArrayList<>(next);

            // Finds the rightmost position that can still advance; for example, from [1,1,3] over
            // 1,2,3 it is position 1, which gives [1,2,1].
            int p = next.size();
            while (--p >= 0) {
                if (iter.get(p).hasNext()) {
                    break;
                }
            }

            if (p >= 0) {
                next.set(p, iter.get(p).next());
                for (int i = p+1; i < next.size(); i++) {
                    Iterator<T> it = source.iterator();
                    if (it.hasNext()) {
                        next.set(i, it.next());
                        iter.set(i, it);
                    } else {
                        throw new IllegalStateException("The source of iterables has changed.");
                    }
                }

            } else {
                // No position can advance, so out is the last list and hasNext now returns false.
                next = null;
            }

            return out;
        }
    }
}
