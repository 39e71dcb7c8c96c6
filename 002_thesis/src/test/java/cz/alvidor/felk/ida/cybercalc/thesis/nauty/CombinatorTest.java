/*
 * Checks that Combinator walks all ordered triples over 1, 2, 3 in order, with the last position
 * changing fastest.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.nauty;

import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Simple tests of the correct functions of the iterators
 */
public class CombinatorTest {

    @Test
    public void testRun() {

        // There are 3^3 = 27 lists; after a position runs out it restarts at 1 while the one to
        // its left advances, so [1,3,3] is followed by [2,1,1].
        List<List<Integer>> expected = Arrays.asList(
                Arrays.asList(1, 1, 1),
                Arrays.asList(1, 1, 2),
                Arrays.asList(1, 1, 3),
                Arrays.asList(1, 2, 1),
                Arrays.asList(1, 2, 2),
                Arrays.asList(1, 2, 3),
                Arrays.asList(1, 3, 1),
                Arrays.asList(1, 3, 2),
                Arrays.asList(1, 3, 3),
                Arrays.asList(2, 1, 1),
                Arrays.asList(2, 1, 2),
                Arrays.asList(2, 1, 3),
                Arrays.asList(2, 2, 1),
                Arrays.asList(2, 2, 2),
                Arrays.asList(2, 2, 3),
                Arrays.asList(2, 3, 1),
                Arrays.asList(2, 3, 2),
                Arrays.asList(2, 3, 3),
                Arrays.asList(3, 1, 1),
                Arrays.asList(3, 1, 2),
                Arrays.asList(3, 1, 3),
                Arrays.asList(3, 2, 1),
                Arrays.asList(3, 2, 2),
                Arrays.asList(3, 2, 3),
                Arrays.asList(3, 3, 1),
                Arrays.asList(3, 3, 2),
                Arrays.asList(3, 3, 3)
        );

        // Each list produced is compared in turn with the expected list at the same index, so both
        // order and content must match.
        int i = 0;
        for (List<Integer> comb : new Combinator<>(Arrays.asList(1, 2, 3), 3)) {
            Assert.assertEquals(expected.get(i++), comb);
        }

    }

}
