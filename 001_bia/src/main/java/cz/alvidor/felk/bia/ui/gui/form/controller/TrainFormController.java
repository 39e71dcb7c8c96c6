/*
 * Drives the training form through three stages: load example and ground-truth pairs from a
 * directory, let the user verify the detected islets in an overlay preview, then train a
 * random-forest segmentation model and save it. Only the panel of the active stage is enabled, and
 * the buttons move control from one stage to the next. Loading and training run on SwingWorker
 * background threads, and their done() methods, running on the event thread, enable the panel that
 * comes next. The preview lives in the shared GroundTruthOverview; training releases it, rereads
 * the pairs from disk, exports them to a CSV file beside the model and then trains.
 */
package cz.alvidor.felk.bia.ui.gui.form.controller;

import cz.alvidor.felk.bia.analysis.IsletJCorrectionsFactory;
import cz.alvidor.felk.bia.analysis.IsletParameters;
import cz.alvidor.felk.bia.analysis.IsletSeeker;
import cz.alvidor.felk.bia.analysis.correct.Correction;
import cz.alvidor.felk.bia.analysis.dataset.LabeledExample;
import cz.alvidor.felk.bia.analysis.dataset.RGBDataset;
import cz.alvidor.felk.bia.analysis.dataset.factory.RGBDatasetFactory;
import cz.alvidor.felk.bia.analysis.model.SegmentationModel;
import cz.alvidor.felk.bia.analysis.model.training.FastRandomForestTraining;
import cz.alvidor.felk.bia.analysis.model.training.SegmentationModelTraining;
import cz.alvidor.felk.bia.analysis.model.training.options.FastRandomForestTrainingOptions;
import cz.alvidor.felk.bia.analysis.model.training.options.ModelTrainingOptions;
import cz.alvidor.felk.bia.filesystem.IOHelper;
import cz.alvidor.felk.bia.filesystem.ImageLoader;
import cz.alvidor.felk.bia.filesystem.ImagePair;
import cz.alvidor.felk.bia.filesystem.ModelLoader;
import cz.alvidor.felk.bia.filesystem.csv.TrainingCSVExporter;
import cz.alvidor.felk.bia.ui.gui.Text;
import cz.alvidor.felk.bia.ui.gui.controller.IsletJController;
import cz.alvidor.felk.bia.ui.gui.form.TrainForm;
import cz.alvidor.felk.bia.util.IJUtils;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

public class TrainFormController implements IsletJController<TrainForm> {
    /**
     * File extensions that the image loader accepts when it counts sample and ground-truth images
     * during validation.
     */
    private static final String[] allowedFormats = new String[] {"jpg", "jpeg", "png"};

    private final TrainForm form;
    private final ImageLoader imageLoader;
    /**
     * Holds the preview built by loading; its slice count sizes the training progress bar, and
     * every path back to loading releases it.
     */
    private final GroundTruthOverview groundTruthOverview;

    public TrainFormController(TrainForm form) {
        this.form = form;

        imageLoader = new ImageLoader(allowedFormats);
        groundTruthOverview = new GroundTruthOverview();

        // hide progress bars on form start
        form.getLoadExamplesProgressBar().setVisible(false);
        form.getTrainingProgressBar().setVisible(false);

        // disable verify panel
        form.getVerifyPanel().setEnabled(false);
        // disable train model panel
        form.getTrainModelPanel().setEnabled(false);

        // Validation runs on the event thread before anything is disabled, so a failed check
        // leaves the form editable; the worker then enables either verification or, on failure,
        // loading again.
        form.getLoadExamplesButton().addActionListener(__ -> {
            if (!validateLoadExamples()) return;

            form.getLoadExamplesPanel().setEnabled(false);
            form.getLoadExamplesProgressBar().setVisible(true);

            new LoadExamplesWorker().execute();
        });

        // Rejecting the preview closes it and returns to loading, so the next load does not start
        // with an old preview on screen.
        form.getNotVerifiedButton().addActionListener(__ -> {
            groundTruthOverview.release();
            form.getVerifyPanel().setEnabled(false);
            form.getLoadExamplesPanel().setEnabled(true);

        });
        form.getVerifiedButton().addActionListener(__ -> {
            // The verify panel is enabled only after a preview is shown, so this throws if the
            // user has closed or hidden the preview window in the meantime.
            if (!groundTruthOverview.isDisplayed())
                throw new IllegalStateException("GT overview should be displayed");

            form.getVerifyPanel().setEnabled(false);
            form.getTrainModelPanel().setEnabled(true);
        });

        form.getBackFromTrainingButton().addActionListener(__ -> {
            groundTruthOverview.release();
            form.getTrainModelPanel().setEnabled(false);
            form.getLoadExamplesPanel().setEnabled(true);
        });

        form.getStartTrainingButton().addActionListener(__ -> {
            if (!validateTrainModel()) return;

            File outputFile = form.getOutputFilePath().getSelectedPath();
            // An existing model file is overwritten only after the user confirms; cancelling
            // returns early and leaves the train panel enabled.
            if (outputFile.exists() && !IJHelper.confirmation(Text.of("train.panel.trainModel.prompt.overwriteModel")))
                return;

            form.getTrainModelPanel().setEnabled(false);

            // Read before the worker starts, because the worker releases the overview and
            // imageCount asserts that it is displayed. With 3 slices the maximum is 3: published
            // values 1 and 2 move the bar, 3 switches it to training, and 4 to saving.
            int numberOfSlices = groundTruthOverview.imageCount();
            form.getTrainingProgressBar().setMaximum(numberOfSlices);
            form.getTrainingProgressBar().setMinimum(0);
            form.getTrainingProgressBar().setValue(0);
            form.getTrainingProgressBar().setVisible(true);

            // The random-forest training is built over the RGB dataset factory and handed, with
            // its options, to the generic worker, which accepts any matching training and options
            // pair.
            RGBDatasetFactory factory = new RGBDatasetFactory();
            FastRandomForestTraining<RGBDataset> training = new FastRandomForestTraining<>(factory);
            FastRandomForestTrainingOptions options = new FastRandomForestTrainingOptions(80, 8, 2, 1);

            new TrainingWorker<>(training, options).execute();
        });
    }

    /**
     * Checks the load inputs in order and stops at the first failure, showing a single ImageJ
     * error. True means a directory is chosen, both prefixes are non-empty and differ, and the
     * directory holds equal, non-zero counts of sample and ground-truth images.
     */
    private boolean validateLoadExamples() {
        // validate input directory
        if (!form.getInputDirectorySelection().isSelected()) {
            IJ.error(Text.of("train.panel.loadExamples.error.noDirectory"));
            return false;
        }

        // validate sample prefix
        String samplePrefix = form.getSamplePrefixTextField().getText();
        if (samplePrefix == null || samplePrefix.isEmpty()) {
            IJ.error(Text.of("train.panel.loadExamples.error.noSamplePrefix"));
            return false;
        }

        // validate ground truth prefix
        String gtPrefix = form.getGTPrefixTextField().getText();
        if (gtPrefix == null || gtPrefix.isEmpty()) {
            IJ.error(Text.of("train.panel.loadExamples.error.noGTPrefix"));
            return false;
        }

        // validate same prefix used for sample and GT
        if (samplePrefix.equals(gtPrefix)) {
            IJ.error(Text.of("train.panel.loadExamples.error.samePrefix"));
            return false;
        }

        // validate sample images exist
        try {
            String absoluteInputPath = form.getInputDirectorySelection()
                    .getSelectedPath()
                    .getAbsolutePath();
            int sampleImagesCount = imageLoader.countImages(
                    absoluteInputPath,
                    form.getSamplePrefixTextField().getText());
            if (sampleImagesCount == 0) {
                IJ.error(String.format(
                        Text.of("train.panel.loadExamples.error.noSamples"),
                        form.getInputDirectorySelection().getSelectedPath().getAbsolutePath()));
                return false;
            }

            // validate gt images exist
            int gtImagesCount = imageLoader.countImages(
                    absoluteInputPath,
                    form.getGTPrefixTextField().getText());
            if (gtImagesCount == 0) {
                IJ.error(String.format(
                        Text.of("train.panel.loadExamples.error.noGTs"),
                        form.getInputDirectorySelection().getSelectedPath().getAbsolutePath()));
                return false;
            }

            // validate number of samples equal number of GTs
            if (sampleImagesCount != gtImagesCount) {
                IJ.error(String.format(
                        Text.of("train.panel.loadExamples.error.differentSampleGtCount"),
                        form.getInputDirectorySelection().getSelectedPath().getAbsolutePath()));
                return false;
            }
        } catch (IOException e) {
            // An I/O failure while counting fails validation with an error.
            IJ.error(Text.of("train.panel.loadExamples.error.analysisFailed"));
            return false;
        }

        return true;
    }

    /**
     * Accepts the model output path only if it is non-empty, is not an existing directory, and has
     * an existing parent directory. A bare name such as model has no parent file, so it is
     * rejected as well.
     */
    private boolean validateTrainModel() {
        // validate output path for the model is selected
        if (!form.getOutputFilePath().isSelected()) {
            IJ.error(Text.of("train.panel.trainModel.error.noModelOutput"));
            return false;
        }

        File selectedPath = form.getOutputFilePath().getSelectedPath();
        if (selectedPath.isDirectory()) {
            IJ.error(Text.of("train.panel.trainModel.error.modelOutputDirectory"));
            return false;
        }
        File parentDirectory = selectedPath.getParentFile();
        if (parentDirectory == null || !parentDirectory.exists()) {
            IJ.error(Text.of("train.panel.trainModel.error.modelOutputDirNotExisting"));
            return false;
        }

        return true;
    }

    /**
     * Builds the preview in the background: one stack slice per example image, labelled with its
     * file name, and an overlay of green outlines around the islets found in the matching ground
     * truth.
     */
    private class LoadExamplesWorker extends SwingWorker<ImagePlus, Void> {

        @Override
        protected ImagePlus doInBackground() throws Exception {
            List<ImagePair> pairs = IOHelper.listSamplePairs(
                    form.getInputDirectorySelection().getSelectedPath().toPath(),
                    form.getSamplePrefixTextField().getText(),
                    form.getGTPrefixTextField().getText());
            Overlay overlay = new Overlay();
            IsletSeeker isletSeeker = new IsletSeeker(0, 1);

            List<ColorProcessor> exampleImages = new ArrayList<>(pairs.size());
            for (ImagePair pair : pairs) {
                // Examples must open as colour images and ground truths as 8-bit images; any other
                // type fails the cast and ends the worker with an exception, which done() reports.
                ColorProcessor exampleImage = (ColorProcessor) IOHelper.openImage(pair.examplePath);
                ByteProcessor gtImage = (ByteProcessor) IOHelper.openImage(pair.groundTruthPath);

                Roi[] rois = isletSeeker.seek(gtImage).stream()
                        .map(IsletParameters::getRoi).toArray(Roi[]::new);
                for (Roi roi : rois) {
                    // Slices are numbered from 1 and the example is added to the list only after
                    // its rois, so the first pair's rois go to slice 1, the second pair's to slice
                    // 2, and so on.
                    roi.setPosition(exampleImages.size() + 1);
                    roi.setStrokeColor(Color.GREEN);
                    roi.enableSubPixelResolution();
                    overlay.add(roi);
                }

                exampleImages.add(exampleImage);
            }

            ImageStack examplesStack = IJUtils.stackFromList(exampleImages);
            for (int slice = 1; slice <= exampleImages.size(); slice++) {
                // Slice s shows pair s-1, matching the order in which the images were stacked.
                String filename = pairs.get(slice - 1).examplePath.toFile().getName();
                examplesStack.setSliceLabel(filename, slice);
            }

            ImagePlus segmentationOverview = new ImagePlus(Text.of("train.panel.loadExamples.gtOverviewTitle"), examplesStack);
            segmentationOverview.setOverlay(overlay);

            return segmentationOverview;
        }

        @Override
        protected void done() {
            try {
                ImagePlus segmentationOverview = get();
                groundTruthOverview.show(segmentationOverview);
                form.getVerifyPanel().setEnabled(true);
            } catch (InterruptedException e) {
                IJ.handleException(e);
                return;
            } catch (ExecutionException e) {
                e.printStackTrace();
                form.getLoadExamplesPanel().setEnabled(true);
                IJ.error(Text.of("train.panel.loadExamples.error.analysisFailed"));
                return;
            } finally {
                form.getLoadExamplesProgressBar().setVisible(false);
            }
        }
    }

    /**
     * Trains a model from the pairs and saves it, publishing as progress the number of examples
     * prepared so far, then that count plus one once training has finished.
     */
    private class TrainingWorker<M extends SegmentationModel, O extends ModelTrainingOptions> extends SwingWorker<String, Integer> {
        private final SegmentationModelTraining<M, O> training;
        private final O options;

        private TrainingWorker(SegmentationModelTraining<M, O> training, O options) {
            this.training = training;
            this.options = options;
        }

        @Override
        protected String doInBackground() throws Exception {
            // Closes the preview first; the images are reread from disk below, so the preview's
            // pixels and overlay play no part in training.
            groundTruthOverview.release();

            List<ImagePair> pairs = IOHelper.listSamplePairs(
                    form.getInputDirectorySelection().getSelectedPath().toPath(),
                    form.getSamplePrefixTextField().getText(),
                    form.getGTPrefixTextField().getText());
            // Corrections are applied only to each example image; the ground truth is used as
            // opened.
            List<Correction> corrections = IsletJCorrectionsFactory.createCorrections();

            List<LabeledExample> labeledExamples = new ArrayList<>(pairs.size());

            // The CSV stream is closed before training starts, so the export is complete even if
            // training or saving later fails.
            try (OutputStream outputStream = createExportOutputStream();
                 TrainingCSVExporter exporter = new TrainingCSVExporter(outputStream)) {

                for (ImagePair pair : pairs) {
                    ColorProcessor exampleImage = (ColorProcessor) IOHelper.openImage(pair.examplePath);
                    ByteProcessor gtImage = (ByteProcessor) IOHelper.openImage(pair.groundTruthPath);

                    corrections.forEach(correction -> correction.modify(exampleImage));

                    labeledExamples.add(new LabeledExample(exampleImage, gtImage));
                    exporter.export(pair);
                    // Publishes the count so far, 1 after the first pair; process() turns it into
                    // progress bar state.
                    publish(labeledExamples.size());
                }

                // The overview was already released at the start, so this call finds no image and
                // returns at once.
                groundTruthOverview.release();
            }

            M model = training.train(labeledExamples, options);
            // One past the example count tells process() that training has ended and saving has
            // begun.
            publish(labeledExamples.size() + 1);
            ModelLoader<M> modelLoader = new ModelLoader<>();
            String outputFilePath = form.getOutputFilePath().getSelectedPath().getAbsolutePath();
            modelLoader.save(outputFilePath, model);

            return outputFilePath;
        }

        /**
         * The CSV file goes into the model's directory, which validation has checked exists.
         * CREATE_NEW makes opening fail if that file already exists, and the failure ends the
         * worker with an exception.
         */
        private OutputStream createExportOutputStream() throws IOException {
            File outputPath = form.getOutputFilePath().getSelectedPath();
            String modelFilename = outputPath.getName();
            String outputDirectory = outputPath.getParent();

            return Files.newOutputStream(Paths.get(outputDirectory, createExportFilename(modelFilename)),
                    StandardOpenOption.CREATE_NEW);
        }

        /**
         * Embeds the model file name and the current local time to the second: a model named
         * m.model gives isletj_m.model_ followed by the timestamp and .csv.
         */
        private String createExportFilename(String modelFilename) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String time = dateFormat.format(new Date());

            return "isletj_" + modelFilename + "_" + time + ".csv";
        }

        @Override
        protected void process(List<Integer> lastSlices) {
            // Several published values may arrive in one call, and only the latest one decides the
            // bar state.
            if (lastSlices.isEmpty()) return;

            int lastProcessedSlice = lastSlices.get(lastSlices.size() - 1);
            // Below the maximum means examples are still being prepared, equal means training is
            // running, and above means saving.
            if (lastProcessedSlice < form.getTrainingProgressBar().getMaximum()) {
                form.getTrainingProgressBar().setValue(lastProcessedSlice);
            } else if (lastProcessedSlice == form.getTrainingProgressBar().getMaximum()) {
                form.getTrainingProgressBar().setIndeterminate(true);
                form.getTrainingProgressBar().setString(Text.of("train.panel.trainModel.progressBar.training"));
            } else {
                form.getTrainingProgressBar().setString(Text.of("train.panel.trainModel.progressBar.saving"));
            }
        }

        @Override
        protected void done() {
            // Both branches also clear the bar's text and indeterminate mode, so the next run
            // starts with a plain determinate bar.
            try {
                String modelFilePath = get();
                form.getTrainingProgressBar().setVisible(false);
                form.getTrainingProgressBar().setString(null);
                form.getTrainingProgressBar().setIndeterminate(false);
                // The overview is released, so another training starts from loading.
                form.getLoadExamplesPanel().setEnabled(true);
                IJ.showMessage(
                        Text.of("train.panel.trainModel.prompt.done.title"),
                        String.format(Text.of("train.panel.trainModel.prompt.done.text"), modelFilePath));
            } catch (InterruptedException | ExecutionException e) {
                // The overview is already released, so the form goes back to loading.
                form.getTrainingProgressBar().setVisible(false);
                form.getTrainingProgressBar().setString(null);
                form.getTrainingProgressBar().setIndeterminate(false);
                form.getLoadExamplesPanel().setEnabled(true);
                IJ.handleException(e);
            }
        }
    }
}
