/*
 * Drives the analysis form through its controller on a real display, as a user would. A model is
 * first trained through the command line, and then a folder or the active image is analysed. The
 * tests check the files written, the windows opened and how a bad pixel size is handled.
 */
package cz.alvidor.felk.bia.ui.gui;

import cz.alvidor.felk.bia.SampleImages;
import cz.alvidor.felk.bia.ui.cli.IsletJ;
import cz.alvidor.felk.bia.ui.gui.controller.AnalyzeController;
import cz.alvidor.felk.bia.ui.gui.form.AnalyzeForm;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Needs a display (Xvfb), since the results open ImageJ windows.
 */
public class AnalyzeFormTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File samples;
    private File model;
    private AnalyzeForm form;

    /**
     * Runs before each test, so every test gets a freshly trained plain (not gzipped) model and a
     * new form.
     */
    @Before
    public void trainModel() throws Exception {
        File data = folder.newFolder("data");
        SampleImages.write(data, "image_", "GT1bit_", 2);
        model = new File(folder.getRoot(), "model.bin");
        IsletJ.main(new String[]{"train", data.getPath(), model.getPath(), "10", "0", "2", "1"});
        samples = folder.newFolder("samples");
        for (int i = 1; i <= 2; i++) {
            // Only the sample images are copied, so the analysed folder holds no ground-truth
            // files.
            Files.copy(new File(data, "image_" + i + ".png").toPath(), new File(samples, "image_" + i + ".png").toPath());
        }
        form = new AnalyzeForm();
        // The controller is built for its effect on the form, so no reference to it is kept.
        new AnalyzeController<>(form);
    }

    /**
     * Sets the numeric options and the model path, clicks Analyze, and returns once the progress
     * bar is hidden again, which the tests take as the end of the run.
     */
    private void analyze(String pixelSize) throws Exception {
        SampleImages.onEventThread(() -> {
            form.getPixelSizeSpinner().setValue(Float.parseFloat(pixelSize));
            form.getMinIsletSizeSpinner().setValue(10f);
            form.getModelFileSelection().setSelectedPath(model.getPath());
            form.getAnalyzeButton().doClick();
        }, () -> !form.getProgressBar().isVisible());
    }

    private static String[] windowTitles() {
        // Maps each open ImageJ window ID to the title of its image.
        return Arrays.stream(WindowManager.getIDList()).mapToObj(WindowManager::getImage)
                .map(ImagePlus::getTitle).toArray(String[]::new);
    }

    /**
     * Every image of the folder is analysed: annotated images, their masks and the table go to
     * the output folder, and the four result windows open.
     */
    @Test
    public void analyzesAFolder() throws Exception {
        File out = folder.newFolder("out");
        form.getImageDirectorySelection().setSelectedPath(samples.getPath());
        form.getOutputDirectorySelection().setSelectedPath(out.getPath());
        analyze("1");

        // Sorting fixes the order: binary_ masks come before the image_ annotated copies, and
        // those come before the single isletj_ table.
        String[] written = out.list();
        Arrays.sort(written);
        Assert.assertEquals(5, written.length);
        Assert.assertEquals(Arrays.asList("binary_image_1.png", "binary_image_2.png", "image_1.png", "image_2.png"),
                Arrays.asList(written).subList(0, 4));
        Assert.assertTrue(written[4].matches("isletj_.*\\.csv"));
        ImagePlus mask = IJ.openImage(new File(out, "binary_image_1.png").getPath());
        // A count above zero at grey level 255 means at least one islet was marked in the mask.
        Assert.assertTrue(mask.getStatistics().histogram[255] > 0);
        // The window titles come from Text.of, so the check holds whatever language the form uses.
        Assert.assertTrue(Arrays.asList(windowTitles()).containsAll(Arrays.asList(
                Text.of("analyze.window.images"), Text.of("analyze.window.histograms"),
                Text.of("analyze.window.summaryhistogram"), Text.of("analyze.window.deviationhistogram"))));
    }

    /**
     * The active RGB image is analysed with both folders left empty; its islets are outlined.
     */
    @Test
    public void analyzesTheActiveImage() throws Exception {
        ImagePlus active = IJ.openImage(new File(samples, "image_1.png").getPath());
        // Showing the image on the event thread and waiting until it is current ensures the form
        // picks this image as the active one.
        SampleImages.onEventThread(active::show, () -> WindowManager.getCurrentImage() == active);
        // The condition is true at once, so the call only clicks the box and then flushes the
        // events it caused.
        SampleImages.onEventThread(() -> form.getUseActiveImageCheckbox().doClick(), () -> true);
        // The folder selection is expected to be disabled once the active image is used instead.
        Assert.assertFalse(form.getImageDirectorySelection().isEnabled());
        analyze("1");

        ImagePlus annotated = WindowManager.getImage(Text.of("analyze.window.images"));
        Assert.assertNotNull(annotated);
        Assert.assertNotNull(WindowManager.getImage(Text.of("analyze.window.histograms")));
        int[] pixels = (int[]) annotated.getProcessor().getPixels();
        // The alpha byte is masked off so that only pure green outline pixels match.
        Assert.assertTrue(Arrays.stream(pixels).anyMatch(p -> (p & 0xFFFFFF) == 0x00FF00));
    }

    @Test
    public void zeroPixelSizeIsRejected() throws Exception {
        // The result is discarded to clear any earlier message, so the final assertion sees only
        // the error raised by this run.
        IJ.getErrorMessage();
        form.getImageDirectorySelection().setSelectedPath(samples.getPath());
        analyze("0");
        // Pixel size 0 must be reported with the localized pixel-size error.
        Assert.assertEquals(Text.of("analyze.error.pixelsize"), IJ.getErrorMessage());
    }
}
