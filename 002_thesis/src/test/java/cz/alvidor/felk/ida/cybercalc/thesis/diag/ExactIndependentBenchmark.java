/*
 * Times the exact independent-set search on number-only graphs. A complete graph of 1000 nodes
 * must give a set of one node, and an edgeless one must give all 1000, each within a second. A
 * 41-node graph, with each edge drawn with chance 1/20 from seed 0, must finish within a minute,
 * and its result is not checked.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.diag;

import cz.alvidor.felk.ida.cybercalc.thesis.data.IntList;

import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

public class ExactIndependentBenchmark {

    /**
     * With every pair connected, taking any node blocks all the others.
     */
    @Test(timeout = 1000)
    public void fullGraph1000Nodes() throws InterruptedException {
        final int size = 1000;
        final ExactIndependent ei = new ExactIndependent(size);

        for (int i = 0; i < size; i++) {
            for (int j = i+1; j < size; j++) {
                ei.incompatible(i, j);
            }
        }

        final IntList result = ei.isExactly();
        Assert.assertEquals(1, result.size);
    }

    @Test(timeout = 1000)
    public void emptyGraph1000Nodes() throws InterruptedException {
        final int size = 1000;
        final ExactIndependent ei = new ExactIndependent(size);

        final IntList result = ei.isExactly();
        Assert.assertEquals(size, result.size);
    }
        

    /**
     * Seed 0 fixes the drawn edges, so every run searches the same graph.
     */
    @Test(timeout = 60000)
    public void denseGraphButNotMuch() throws InterruptedException {
        final int size = 41;
        final Random rand = new Random(0);
        final ExactIndependent ei = new ExactIndependent(size);

        for (int i = 0; i < size; i++) {
            for (int j = i+1; j < size; j++) {
                if (rand.nextInt(20) < 1) {
                    ei.incompatible(i, j);
                }
            }
        }

        ei.isExactly();
    }
}
