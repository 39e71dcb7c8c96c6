/*
 * Drives the training form through its controller on a real display. One path loads example pairs,
 * accepts the ground-truth overview and trains a model. Other tests cover a folder that disappears
 * before training, equal prefixes, and resetting edited slices in the overview. Each step waits on
 * a button's enabled state, which is how the form shows which stage it has reached.
 */
package cz.alvidor.felk.bia.ui.gui;

import cz.alvidor.felk.bia.SampleImages;
import cz.alvidor.felk.bia.ui.gui.form.TrainForm;
import cz.alvidor.felk.bia.ui.gui.form.controller.GroundTruthOverview;
import cz.alvidor.felk.bia.ui.gui.form.controller.TrainFormController;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ByteProcessor;

import java.io.File;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Needs a display (Xvfb), since the ground-truth overview opens an ImageJ window.
 */
public class TrainFormTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Loads the examples, accepts the overview and trains: the model and the list of its pairs
     * are written beside each other, and the form returns to loading.
     */
    @Test
    public void loadVerifyTrain() throws Exception {
        File data = folder.newFolder("data");
        // Two pairs are written, with sample and truth as the prefixes the form is told to look
        // for.
        SampleImages.write(data, "sample", "truth", 2);
        File model = new File(folder.getRoot(), "islets.model");
        TrainForm form = new TrainForm();
        new TrainFormController(form);

        SampleImages.onEventThread(() -> {
            form.getInputDirectorySelection().setSelectedPath(data.getPath());
            form.getSamplePrefixTextField().setText("sample");
            form.getGTPrefixTextField().setText("truth");
            form.getLoadExamplesButton().doClick();
        }, () -> form.getVerifiedButton().isEnabled());
        SampleImages.onEventThread(() -> {
            form.getVerifiedButton().doClick();
            form.getOutputFilePath().setSelectedPath(model.getPath());
            form.getStartTrainingButton().doClick();
        }, () -> form.getLoadExamplesButton().isEnabled());

        Assert.assertTrue(model.length() > 0);
        // The pair list is named isletj_ followed by the model file name and a suffix, and is
        // written in the model's folder.
        File[] lists = folder.getRoot().listFiles((dir, name) -> name.matches("isletj_islets\\.model_.*\\.csv"));
        Assert.assertEquals(1, lists.length);
        // With two pairs loaded, the list has three lines, one more than the number of pairs.
        Assert.assertEquals(3, java.nio.file.Files.readAllLines(lists[0].toPath()).size());
    }

    @Test
    public void failedTrainingReturnsToLoading() throws Exception {
        File data = folder.newFolder("data");
        // A single pair is enough here, because training is expected to fail before it uses any
        // images.
        SampleImages.write(data, "sample", "truth", 1);
        TrainForm form = new TrainForm();
        new TrainFormController(form);

        SampleImages.onEventThread(() -> {
            form.getInputDirectorySelection().setSelectedPath(data.getPath());
            form.getSamplePrefixTextField().setText("sample");
            form.getGTPrefixTextField().setText("truth");
            form.getLoadExamplesButton().doClick();
        }, () -> form.getVerifiedButton().isEnabled());
        // The folder is gone before training lists the pairs again.
        for (File file : data.listFiles()) Assert.assertTrue(file.delete());
        // Deleting the files and then the empty folder removes the pairs between loading and
        // training.
        Assert.assertTrue(data.delete());
        SampleImages.onEventThread(() -> {
            form.getVerifiedButton().doClick();
            form.getOutputFilePath().setSelectedPath(new File(folder.getRoot(), "islets.model").getPath());
            form.getStartTrainingButton().doClick();
        }, () -> form.getLoadExamplesButton().isEnabled());

        // After the failure, the progress bar must be hidden and loading enabled again.
        Assert.assertFalse(form.getTrainingProgressBar().isVisible());
    }

    @Test
    public void samePrefixesAreRejected() throws Exception {
        TrainForm form = new TrainForm();
        new TrainFormController(form);
        // Clears any earlier ImageJ error so the assertion below sees only the prefix error.
        IJ.getErrorMessage();

        SampleImages.onEventThread(() -> {
            form.getInputDirectorySelection().setSelectedPath(folder.getRoot().getPath());
            form.getSamplePrefixTextField().setText("image_");
            form.getGTPrefixTextField().setText("image_");
            form.getLoadExamplesButton().doClick();
        }, () -> true);

        Assert.assertEquals(Text.of("train.panel.loadExamples.error.samePrefix"), IJ.getErrorMessage());
        // A rejected load leaves the button enabled, so the user can correct the prefixes and try
        // again.
        Assert.assertTrue(form.getLoadExamplesButton().isEnabled());
    }

    @Test
    public void overviewResetRevertsEditedSlices() throws Exception {
        ImageStack stack = new ImageStack(4, 4);
        stack.addSlice(new ByteProcessor(4, 4));
        stack.addSlice(new ByteProcessor(4, 4));
        GroundTruthOverview overview = new GroundTruthOverview();
        // The overview is shown on the event thread, and the test waits until it reports itself
        // displayed before editing it.
        SampleImages.onEventThread(() -> overview.show(new ImagePlus("overview", stack)), overview::isDisplayed);

        // Editing slice 2 directly stands in for a user drawing on the overview.
        overview.getStack().getProcessor(2).set(1, 1, 255);
        // reset must restore the slices to the stack that was shown, undoing the edited pixel.
        overview.reset();
        Assert.assertEquals(0, overview.getStack().getProcessor(2).get(1, 1));
        // Releasing on the event thread closes the overview before the next test runs.
        SampleImages.onEventThread(overview::release, () -> true);
    }
}
