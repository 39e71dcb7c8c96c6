/*
 * Runs the command-line entry point end to end: it trains a model on generated samples and then
 * analyses the same folder with that model. The masks it writes are compared with the ground
 * truths, and a call with too few arguments must be rejected.
 */
package cz.alvidor.felk.bia.ui.cli;

import cz.alvidor.felk.bia.SampleImages;

import ij.IJ;
import ij.ImagePlus;

import java.io.File;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IsletJTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Trains on the samples, analyses them with the gzipped model, and checks that the predicted
     * islet masks agree with the ground truths' islets.
     */
    @Test
    public void trainThenAnalyze() throws Exception {
        File data = folder.newFolder("data");
        File out = folder.newFolder("out");
        SampleImages.write(data, "image_", "GT1bit_", 2);
        // The .gz ending makes the model be written gzipped, so the analyse step also covers
        // loading a compressed model.
        String model = new File(folder.getRoot(), "model.bin.gz").getPath();

        IsletJ.main(new String[]{"train", data.getPath(), model, "10", "0", "2", "1"});
        IsletJ.main(new String[]{"analyze", data.getPath(), model, out.getPath()});

        for (int i = 1; i <= 2; i++) {
            // Each predicted mask is named pred_ followed by its sample file name, in the output
            // folder.
            ImagePlus prediction = IJ.openImage(new File(out, "pred_image_" + i + ".png").getPath());
            ImagePlus gt = IJ.openImage(new File(data, "GT1bit_" + i + ".png").getPath());
            int islet = 0, agree = 0;
            for (int p = 0; p < gt.getWidth() * gt.getHeight(); p++) {
                boolean isIslet = gt.getProcessor().get(p) == 255;
                boolean predicted = prediction.getProcessor().get(p) == 255;
                if (isIslet) islet++;
                if (isIslet && predicted) agree++;
                // Islet predicted on ground-truth background fails at once, while islet predicted
                // on exocrine tissue is tolerated.
                Assert.assertFalse("islet predicted on background", predicted && gt.getProcessor().get(p) == 0);
            }
            // At least 90 percent of the true islet pixels must be predicted as islet.
            Assert.assertTrue(agree > 0.9 * islet);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void tooFewArguments() throws Exception {
        // analyze needs a data folder, a model and an output folder, so passing only the folder
        // must throw.
        IsletJ.main(new String[]{"analyze", "data"});
    }
}
