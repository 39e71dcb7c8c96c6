/*
 * Finds a largest set of nodes with no edge between any two of them, in a graph stored as
 * adjacency BitSets, by branch and bound. Edges come through incompatible(). isExactly() orders
 * the nodes by falling degree, then recursively either takes the next free node and blocks its
 * neighbours, or skips it, pruning branches that cannot beat the best size seen. byID and bySize
 * hold the same Node objects in two orders, and one spare BitSet is recycled between branches.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.diag;

import cz.alvidor.felk.ida.cybercalc.thesis.data.IntList;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ExactIndependent implements Independence.Sink {
    private final Node[] byID;
    private final Node[] bySize;
    private final Shape[] id2shape;
    private final Map<Shape, Integer> shape2id;

    /**
     * Largest set size reached so far in the search; every new edge resets it.
     */
    private int lowerBound;
    private BitSet memCache;

    /**
     * Graph of bare node numbers with no shapes; isExactly() then answers node numbers.
     */
    public ExactIndependent(int nodeCount) {
        this.byID = new Node[nodeCount];
        this.bySize = new Node[nodeCount];
        for (int i = 0; i < byID.length; i++) {
            byID[i] = bySize[i] = new Node(i, byID.length);
        }
        this.id2shape = null;
        this.shape2id = null;
    }
    public ExactIndependent(Set<Shape> available) {
        this.byID = new Node[available.size()];
        this.bySize = new Node[available.size()];
        for (int i = 0; i < byID.length; i++) {
            byID[i] = bySize[i] = new Node(i, byID.length);
        }
        this.id2shape = new Shape[available.size()];
        this.shape2id = new HashMap<>(available.size());
        for (final Shape shape : available) {
            final int id = shape2id.size();
            id2shape[id] = shape;
            shape2id.put(shape, id);
        }
    }

    public int nodes() { return byID.length; }

    /**
     * Sorting bySize first means the most connected nodes are decided first; the mapped list comes
     * out in reverse order because each id is prepended.
     */
    public IntList isExactly() throws InterruptedException {
        Arrays.sort(bySize);
        final IntList nodes = isExactly(0, new BitSet(), 0);
        if (id2shape == null) return nodes;
        // Nodes built from shapes are answered as shape ids.
        IntList shapes = null;
        for (IntList node = nodes; node != null; node = node.next)
            shapes = new IntList(id2shape[node.element].id(), shapes);
        return shapes;
    }

    private BitSet reuseOrNew() {
        if (memCache == null) return new BitSet(nodes());
        BitSet out = memCache;
        memCache = null;
        return out;
    }

    /**
     * Keeps at most one spare set, cleared so that reuseOrNew() hands out an empty one; further
     * offers are dropped.
     */
    private void offer(BitSet noLongerNeeded) {
        if (memCache == null) {
            noLongerNeeded.clear();
            memCache = noLongerNeeded;
        }
    }

    /**
     * from is the next position in bySize to decide, nogo holds the nodes blocked by those already
     * chosen, and size counts the chosen ones; returns the best list found below, or null when no
     * free node is left.
     */
    private IntList isExactly(int from, BitSet nogo, int size) throws InterruptedException {
        if (Thread.interrupted()) throw new InterruptedException(); // interrupted? be polite
        if (from == nodes()) return null; // empty set is NOT a set

        while (nogo.get(bySize[from].id)) if (++from == nodes()) return null;
        if (lowerBound < size) lowerBound = size;
        // Counts every node from here on, blocked or not, so it never underestimates; for example,
        // size 2 with 3 nodes left cannot reach a best of 6, so the branch stops.
        int optimisticOutlook = nodes() - from;
        if (optimisticOutlook + size < lowerBound) return null; // dead end

        // bySize[from] is not null (from < byID.length ensured above)
        final BitSet helper = reuseOrNew();
        helper.or(bySize[from]);   // neighbours of the chosen node become unavailable
        helper.or(nogo);

        // Branch that takes the node; helper is used only by this call tree, so it can be recycled
        // once the call returns.
        IntList one = isExactly(from+1, helper, size+1);
        one = new IntList(bySize[from].id, one);

        offer(helper); // return the instance for reuse
        // Branch that skips the node keeps the caller's blocked set unchanged.
        IntList two = isExactly(from + 1, nogo, size);

        // On a tie, the branch that took the node wins.
        if (two != null && one.size < two.size) return two;
        return one;
    }

    /**
     * Edges are stored in both rows, and self-loops are rejected; a new edge drops the remembered
     * bound.
     */
    public void incompatible(int shape1, int shape2) {
        if (shape1 == shape2) throw new IllegalArgumentException("Self-loops not allowed");
        byID[shape1].set(shape2);
        byID[shape2].set(shape1);
        lowerBound = 0;
    }

    public void incompatible(Shape shape1, Shape shape2) {
        incompatible(shape2id.get(shape1), shape2id.get(shape2));
    }

    public String toString() {
        return Arrays.toString(byID);
    }

    /**
     * False if any two listed nodes share an edge.
     */
    public boolean verify(IntList result) {
        Arrays.sort(bySize);

        for (; result != null; result = result.next) {
            for (IntList other = result.next; other != null; other = other.next) {
                if (byID[result.element].get(other.element)) {
                    return false;
                }
            }
        }
        return true;
    }

    /* NESTED CLASSES */

    private static class Node extends BitSet implements Comparable<Node> {
        public Node(int id) {
            super();
            this.id = id;
        }
        public Node(int id, int nbits) {
            super(nbits);
            this.id = id;
        }

        public final int id;
        /**
         * Cached popcount of this row: -1 marks it stale after set(), and the starting 0 fits a
         * new empty set.
         */
        private int cardinality = 0;

        @Override
        public void set(int bitIndex) {
            cardinality = -1;
            super.set(bitIndex);
        }

        @Override
        public int cardinality() {
            if (cardinality < 0) cardinality = super.cardinality();
            return cardinality;
        }

        /**
         * Higher degree sorts first.
         */
        @Override
        public int compareTo(Node o) {
            return o.cardinality() - cardinality(); // sort desc
        }
    }
}
