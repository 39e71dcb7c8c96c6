package cz.alvidor.felk.bia.util;

import cz.alvidor.felk.bia.SampleImages;
import cz.alvidor.felk.bia.analysis.model.FastRandomForestModel;

import ij.process.ImageProcessor;

import java.util.stream.IntStream;

import org.junit.Assert;
import org.junit.Test;

public class ExplainDecisionTest {

    /**
     * A model that tells dark red (islet) from light grey (background) draws a 281 x 281 plot with
     * the decision boundary in both colours.
     */
    @Test
    public void plotsTheDecisionBoundary() throws Exception {
        FastRandomForestModel model = SampleImages.tinyModel();

        ImageProcessor plot = ExplainDecision.forModel(model);

        Assert.assertEquals(281, plot.getWidth());
        Assert.assertEquals(281, plot.getHeight());
        int[] pixels = (int[]) plot.getPixels();
        Assert.assertTrue(IntStream.of(pixels).anyMatch(p -> (p & 0xFFFFFF) == 0x68FCFF));
        Assert.assertTrue(IntStream.of(pixels).anyMatch(p -> (p & 0xFFFFFF) == 0xF9F902));
    }
}
