/*
 * Picks an independent set greedily: nodes maps each shape to the set of shapes it conflicts with,
 * and isGreedily() repeatedly takes the queued node with the fewest conflicts, drops its
 * neighbours from the queue, and keeps its shape.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.diag;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GreedyIndependent implements Independence.Sink {
    private final Map<Shape, Node> nodes;
    
    /**
     * Set of the shapes this node's shape conflicts with.
     */
    public static class Node extends HashSet<Shape> implements Comparable<Node>{
        private final Shape shape;
        
        public Node(Shape id) {
            this.shape = id;
        }

        /**
         * Orders by conflict count, then by shape id, so that distinct shapes with equal counts
         * are not merged by the TreeSet.
         */
        @Override
        public int compareTo(Node o) {
            int diff = size() - o.size();
            if (diff != 0) return diff;
            diff = shape.id() - o.shape.id();
            if (diff != 0) return diff;
            return 0;
        }

        public String toString() {
            return shape + "->" + super.toString();
        }
    }

    public GreedyIndependent(Set<Shape> available) {
        this.nodes = new HashMap<>(available.size());
        for (Shape shape: available) {
            nodes.put(shape, new Node(shape));
        }
    }

    public List<Shape> isGreedily() {
        final TreeSet<Node> queue = new TreeSet<>(nodes.values());
        final List<Shape> result = new ArrayList<>();
        while (!queue.isEmpty()) {
            final Node curr = queue.pollFirst();
            // Counts are the full degrees and are not reduced as neighbours leave, so the queue
            // order is fixed at the start and removal by compareTo still finds each node.
            curr.stream().map(nodes::get).forEach(queue::remove);
            result.add(curr.shape);
        }
        return result;
    }

    /**
     * Records the conflict in both directions.
     */
    public void incompatible(Shape shape1, Shape shape2) {
        nodes.get(shape1).add(shape2);
        nodes.get(shape2).add(shape1);
    }
}
