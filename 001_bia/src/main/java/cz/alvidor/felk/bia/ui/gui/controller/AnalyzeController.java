/*
 * Runs islet analysis from a form, either on the image currently open or on every image file in a
 * chosen folder. The constructor restores the last-used inputs from SavedHistory. A click on
 * analyze checks the inputs in a fixed order, saves them, disables the form and starts a
 * SwingWorker. Each worker starts loading the model on its own thread. Its background method waits
 * for that model, builds an Analyzer from the two spinners and turns the islet parameters into
 * outlines, diameters and histogram charts. The folder worker also writes a CSV, image copies and
 * binary masks into the output folder, and the results go to four ImagePlus windows that are
 * reused on every run.
 */
package cz.alvidor.felk.bia.ui.gui.controller;

import cz.alvidor.felk.bia.analysis.Analyzer;
import cz.alvidor.felk.bia.analysis.IsletParameters;
import cz.alvidor.felk.bia.analysis.exception.AnalysisException;
import cz.alvidor.felk.bia.analysis.model.SegmentationModel;
import cz.alvidor.felk.bia.filesystem.IOHelper;
import cz.alvidor.felk.bia.filesystem.ImageSaver;
import cz.alvidor.felk.bia.filesystem.ModelLoader;
import cz.alvidor.felk.bia.filesystem.csv.AnalysisCSVExporter;
import cz.alvidor.felk.bia.filesystem.exception.ImageIOException;
import cz.alvidor.felk.bia.filesystem.exception.ModelIOException;
import cz.alvidor.felk.bia.ui.gui.Text;
import cz.alvidor.felk.bia.ui.gui.controller.entity.AnalysisResult;
import cz.alvidor.felk.bia.ui.gui.controller.entity.PresentableResult;
import cz.alvidor.felk.bia.ui.gui.controller.entity.Presentation;
import cz.alvidor.felk.bia.ui.gui.form.AnalyzeForm;
import cz.alvidor.felk.bia.ui.gui.plot.DeviationHistogramPlot;
import cz.alvidor.felk.bia.ui.gui.plot.HistogramPlot;
import cz.alvidor.felk.bia.util.BinaryImage;
import cz.alvidor.felk.bia.util.ExceptionUtils;
import cz.alvidor.felk.bia.util.IJUtils;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.gui.Roi;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingWorker;

import org.knowm.xchart.CategoryChart;

/**
 * M is the model type that ModelLoader produces in asyncLoadModel and that both workers pass to
 * Analyzer.
 */
public class AnalyzeController<M extends SegmentationModel> implements IsletJController<AnalyzeForm> {

    /**
     * These keys name the SavedHistory entries. Each value is stored as a string; the two float
     * values are written with String.valueOf and read back with Float.parseFloat.
     */
    private static final String IMG_DIRECTORY_KEY = "isletj.analyze.imgdir";
    private static final String PIXEL_SIZE_KEY = "isletj.analyze.pxsize";
    private static final String MIN_ISLET_SIZE_KEY = "isletj.analyze.minisletsize";
    private static final String MODEL_FILE_KEY = "isletj.analyze.modelfile";
    private static final String OUTPUT_DIRECTORY_KEY = "isletj.analyze.outdir";

    private final AnalyzeForm form;

    /**
     * The four windows are created once per controller. Each run replaces their processor or stack
     * and shows them again, so a new run overwrites what the previous one displayed.
     */
    private final ImagePlus imagesWindow;
    private final ImagePlus histogramsForImagesWindow;
    private final ImagePlus summaryHistogramWindow;
    private final ImagePlus deviationHistogramWindow;

    public AnalyzeController(AnalyzeForm form) {
        this.form = form;
        imagesWindow = new ImagePlus();
        histogramsForImagesWindow = new ImagePlus();
        summaryHistogramWindow = new ImagePlus();
        deviationHistogramWindow = new ImagePlus();

        imagesWindow.setTitle(Text.of("analyze.window.images"));
        histogramsForImagesWindow.setTitle(Text.of("analyze.window.histograms"));
        summaryHistogramWindow.setTitle(Text.of("analyze.window.summaryhistogram"));
        deviationHistogramWindow.setTitle(Text.of("analyze.window.deviationhistogram"));

        // Saved values are restored before the listeners below are attached.
        fillSavedValues();

        form.getUseActiveImageCheckbox().addActionListener(new UseActiveCheckbox());
        form.getAnalyzeButton().addActionListener(new AnalyzeButtonClickListener());
        // The bar stays hidden until a worker's constructor sets it up for its mode.
        form.getProgressBar().setVisible(false);
    }

    /**
     * A missing key falls back to an empty path or to "0". A restored pixel size of 0 fails
     * validatePixelSize, so a first run needs a positive value entered. A stored float such as
     * "0.5" parses back to 0.5.
     */
    private void fillSavedValues() {
        String imageDirectory = SavedHistory.getValue(IMG_DIRECTORY_KEY).orElse("");
        form.getImageDirectorySelection().setSelectedPath(imageDirectory);

        String pixelSize = SavedHistory.getValue(PIXEL_SIZE_KEY).orElse("0");
        form.getPixelSizeSpinner().setValue(Float.parseFloat(pixelSize));

        String minimalIsletSize = SavedHistory.getValue(MIN_ISLET_SIZE_KEY).orElse("0");
        form.getMinIsletSizeSpinner().setValue(Float.parseFloat(minimalIsletSize));

        String modelFile = SavedHistory.getValue(MODEL_FILE_KEY).orElse("");
        form.getModelFileSelection().setSelectedPath(modelFile);

        String outputDirectory = SavedHistory.getValue(OUTPUT_DIRECTORY_KEY).orElse("");
        form.getOutputDirectorySelection().setSelectedPath(outputDirectory);
    }

    /**
     * The model path is read here, on the calling thread, before the task is submitted, so later
     * edits to the form do not change which file is loaded. Every exception from the load, not
     * only ModelIOException, completes the future exceptionally; the worker's get() then throws
     * and done() unwraps the cause.
     */
    private CompletableFuture<M> asyncLoadModel() {
        ModelLoader<M> modelLoader = new ModelLoader<>();
        File modelFilePath = form.getModelFileSelection().getSelectedPath();
        CompletableFuture<M> future = new CompletableFuture<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                M model = modelLoader.load(modelFilePath.getAbsolutePath());
                future.complete(model);
            } catch (Exception e) {
                future.completeExceptionally(e);
            }
        });
        // The worker thread ends once the load is done.
        executor.shutdown();

        return future;
    }

    /**
     * Turning the checkbox on needs an open image; without one it shows an error and unticks
     * itself. While it is on, both folder selectors are disabled because active-image mode reads
     * no folder and writes nothing.
     */
    private class UseActiveCheckbox implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            if (form.getUseActiveImageCheckbox().isSelected()) {
                if (WindowManager.getCurrentImage() == null) {
                    IJ.error(Text.of("analyze.error.noactiveimage"));
                    form.getUseActiveImageCheckbox().setSelected(false);
                } else {
                    form.getImageDirectorySelection().setEnabled(false);
                    form.getOutputDirectorySelection().setEnabled(false);
                }
            } else {
                form.getImageDirectorySelection().setEnabled(true);
                form.getOutputDirectorySelection().setEnabled(true);
            }
        }
    }


    /**
     * The checks run in a fixed order, and only the first failing one reports its message. In
     * folder mode a non-empty output folder needs confirmation through the OK/Cancel dialog. The
     * || chain short-circuits, so isOutputDirectoryEmpty is reached only in folder mode, after
     * validateOutputDirectory has made sure a folder is selected.
     */
    private class AnalyzeButtonClickListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            if (!validateImageDirectory()) {
                IJ.error(Text.of("analyze.error.imagedirectory"));
            } else if (!validateActiveImage()) {
                IJ.error(Text.of("analyze.error.noactiveimage"));
            } else if (!validatePixelSize()) {
                IJ.error(Text.of("analyze.error.pixelsize"));
            } else if (!validateModelFile()) {
                IJ.error(Text.of("analyze.error.modelfile"));
            } else if (!validateOutputDirectory()) {
                IJ.error(Text.of("analyze.error.outputdirectory"));
            } else if (form.getUseActiveImageCheckbox().isSelected()
                    || isOutputDirectoryEmpty()
                    || IJ.showMessageWithCancel("", Text.of("analyze.error.outputdirectorynotempty"))) {
                analyze();
            }
        }

        /**
         * Values are saved before the worker starts. The worker's constructor runs here on the
         * event thread, so it can read the form and the current image and start loading the model
         * at once; the form container stays disabled until the worker's done().
         */
        private void analyze() {
            saveFilledValues();

            form.getFormContainer().setEnabled(false);
            if (form.getUseActiveImageCheckbox().isSelected()) {
                new AnalyzeActiveImageWorker().execute();
            } else {
                new AnalyzeSelectedDirectoryWorker().execute();
            }
        }

        private void saveFilledValues() {
            // Active-image mode may leave both folders empty; an empty folder is not remembered.
            if (form.getImageDirectorySelection().isSelected()) {
                File imageDirectory = form.getImageDirectorySelection().getSelectedPath();
                SavedHistory.saveValue(IMG_DIRECTORY_KEY, imageDirectory.getAbsolutePath());
            }

            // The pixel size is stored with String.valueOf, the same text form that
            // fillSavedValues parses back.
            float pixelSize = form.getPixelSizeSpinner().getFloatValue();
            SavedHistory.saveValue(PIXEL_SIZE_KEY, String.valueOf(pixelSize));

            float minimalIsletSize = form.getMinIsletSizeSpinner().getFloatValue();
            SavedHistory.saveValue(MIN_ISLET_SIZE_KEY, String.valueOf(minimalIsletSize));

            File modelFile = form.getModelFileSelection().getSelectedPath();
            SavedHistory.saveValue(MODEL_FILE_KEY, modelFile.getAbsolutePath());

            if (form.getOutputDirectorySelection().isSelected()) {
                File outputDirectory = form.getOutputDirectorySelection().getSelectedPath();
                SavedHistory.saveValue(OUTPUT_DIRECTORY_KEY, outputDirectory.getAbsolutePath());
            }
        }

        /**
         * This check is only made in folder mode. There, a selection is required, it must be an
         * existing directory, and IOHelper must list at least one image file in it. A listing
         * failure counts as invalid, and try-with-resources closes the stream.
         */
        private boolean validateImageDirectory() {
            if (form.getUseActiveImageCheckbox().isSelected())
                return true;

            if (!form.getImageDirectorySelection().isSelected()) {
                return false;
            }
            File imageDirectory = form.getImageDirectorySelection().getSelectedPath();
            if (!Files.isDirectory(imageDirectory.toPath())) {
                return false;
            }
            try (Stream<Path> images = IOHelper.listImageFiles(imageDirectory.toPath())) {
                return images.findAny().isPresent();
            } catch (ImageIOException e) {
                return false;
            }
        }

        /**
         * In active-image mode the current image must hold a ColorProcessor. The active-image
         * worker casts its processor to ColorProcessor, so this check is what keeps that cast
         * valid.
         */
        private boolean validateActiveImage() {
            if (!form.getUseActiveImageCheckbox().isSelected())
                return true;

            if (WindowManager.getCurrentImage() == null)
                return false;

            return WindowManager.getCurrentImage().getProcessor() instanceof ColorProcessor;
        }

        /**
         * The pixel size must be strictly positive. The minimum islet size is not checked here.
         */
        private boolean validatePixelSize() {
            return form.getPixelSizeSpinner().getFloatValue() > 0f;
        }

        /**
         * The path must point to an existing regular file; a directory is rejected.
         */
        private boolean validateModelFile() {
            if (!form.getModelFileSelection().isSelected()) {
                return false;
            }
            File modelFile = form.getModelFileSelection().getSelectedPath();
            return Files.isRegularFile(modelFile.toPath());
        }

        /**
         * An output folder is only required in folder mode, because the active-image worker writes
         * no files.
         */
        private boolean validateOutputDirectory() {
            if (form.getUseActiveImageCheckbox().isSelected())
                return true;

            if (!form.getOutputDirectorySelection().isSelected()) {
                return false;
            }
            File outputDirectory = form.getOutputDirectorySelection().getSelectedPath();
            return Files.isDirectory(outputDirectory.toPath());
        }

        /**
         * Reaching the exception would mean validateOutputDirectory was bypassed. An IOException
         * shows an error and returns false, which sends the caller to the confirmation dialog
         * instead of starting straight away.
         */
        private boolean isOutputDirectoryEmpty() {
            if (!form.getOutputDirectorySelection().isSelected()) {
                throw new IllegalStateException("This should never happen!");
            }
            File selectedPath = form.getOutputDirectorySelection().getSelectedPath();
            try (Stream<Path> files = Files.list(selectedPath.toPath())) {
                return !files.findAny().isPresent();
            } catch (IOException e) {
                IJ.error("Could not check the output directory due to an IO exception!");
                return false;
            }

        }
    }

    /**
     * If throwable is an instance of the given match, shows error dialog with the given message and returns true.
     *
     * @return true if error was handled, otherwise false.
     */
    private boolean handleThrowable(Throwable throwable, Class<? extends Throwable> match, String message) {
        // isInstance also matches subclasses. The done() methods try this on several types in
        // turn, and the first match shows its message and stops the chain.
        if (!match.isInstance(throwable))
            return false;

        IJ.error(message);
        return true;
    }

    /**
     * One image is analyzed, so the progress bar is indeterminate and nothing is published or
     * written to disk.
     */
    private class AnalyzeActiveImageWorker extends SwingWorker<PresentableResult, Void> {

        private final CompletableFuture<M> modelFuture;
        private final ColorProcessor image;

        public AnalyzeActiveImageWorker() {
            modelFuture = asyncLoadModel();
            // The processor is copied on the event thread when the worker is built, so edits to
            // the open image during the run do not reach the analysis.
            image = (ColorProcessor) WindowManager.getCurrentImage().getProcessor().duplicate();

            form.getProgressBar().setIndeterminate(true);
            form.getProgressBar().setVisible(true);
        }

        @Override
        protected PresentableResult doInBackground() throws Exception {

            // get() blocks this background thread until the model is loaded. A load failure is
            // rethrown as ExecutionException and leaves doInBackground, so done() sees it.
            M model = modelFuture.get();

            Analyzer analyzer = new Analyzer(model,
                    form.getPixelSizeSpinner().getFloatValue(),
                    form.getMinIsletSizeSpinner().getFloatValue());

            // The analyzer gets its own copy. Whatever it does to its input, image stays as it was
            // captured and is the one returned for display.
            List<IsletParameters> result = analyzer.analyze((ColorProcessor) image.duplicate());

            List<Roi> rois = result.stream().map(IsletParameters::getRoi).collect(Collectors.toList());
            List<Double> diameters = result.stream().map(IsletParameters::getDiameter).collect(Collectors.toList());

            HistogramPlot histogram = new HistogramPlot();
            CategoryChart plot = histogram.plot(createHistogramTitle(result), diameters);

            return new PresentableResult(image, rois, plot);
        }

        /**
         * done() runs on the event thread. The progress bar and form are restored before get(), so
         * they come back on failure too. A ModelIOException or AnalysisException cause gets its
         * own message; any other cause goes to IJ.handleException.
         */
        @Override
        protected void done() {
            form.getProgressBar().setVisible(false);
            form.getFormContainer().setEnabled(true);
            try {
                PresentableResult result = get();

                // setProcessor replaces whatever the previous run left in the window, including a
                // stack from folder mode.
                imagesWindow.setProcessor(result.getSourceImage());
                histogramsForImagesWindow.setProcessor(result.getPlot());

                imagesWindow.show();
                histogramsForImagesWindow.show();
            } catch (InterruptedException e) {
                IJ.handleException(e);
            } catch (ExecutionException e) {
                Throwable cause = ExceptionUtils.unwrapConcurrent(e);
                if (handleThrowable(cause, ModelIOException.class, Text.of("analyze.error.loadmodel")))
                    return;
                if (handleThrowable(cause, AnalysisException.class, Text.of("analyze.error.analysis")))
                    return;
                IJ.handleException(cause);
            }
        }

        /**
         * The IEQ volumes are summed over all islets. For two islets with elliptical IEQ 1.5 and
         * 2.0, the second format argument is 3.5. The pattern receives the islet count, then the
         * elliptical sum, then the spherical sum.
         */
        private String createHistogramTitle(List<IsletParameters> result) {
            double ellipticalVolumeIEQ = result.stream().mapToDouble(IsletParameters::getEllipticalVolumeIEQ).sum();
            double sphericalVolumeIEQ = result.stream().mapToDouble(IsletParameters::getSphericalVolumeIEQ).sum();
            return String.format(Text.of("analyze.histogram.titlepattern"),
                    result.size(),
                    ellipticalVolumeIEQ,
                    sphericalVolumeIEQ);
        }
    }


    /**
     * The worker publishes one unit per image so the bar can show progress. It also exports the
     * CSV and images, and builds per-image, summary and deviation charts.
     */
    private class AnalyzeSelectedDirectoryWorker extends SwingWorker<Presentation, Integer> {

        private final CompletableFuture<M> modelFuture;
        private final List<Path> imagePaths;
        private final Path outputPath;

        public AnalyzeSelectedDirectoryWorker() {
            modelFuture = asyncLoadModel();
            // This runs on the event thread. If listing fails, the user sees an error and the list
            // is empty; the bar maximum is then 0 and the loop below does nothing.
            imagePaths = getImagePaths();
            outputPath = form.getOutputDirectorySelection().getSelectedPath().toPath();

            form.getProgressBar().setIndeterminate(false);
            form.getProgressBar().setMinimum(0);
            // The maximum is the number of paths. Every path publishes once, whether it is
            // analyzed or skipped, so the bar ends at its maximum.
            form.getProgressBar().setMaximum(imagePaths.size());
            form.getProgressBar().setValue(0);
            form.getProgressBar().setVisible(true);
        }

        @Override
        protected Presentation doInBackground() throws Exception {
            M model = modelFuture.get();

            Analyzer analyzer = new Analyzer(model,
                    form.getPixelSizeSpinner().getFloatValue(),
                    form.getMinIsletSizeSpinner().getFloatValue());

            // Only images that open as colour images get a result, so this list can be shorter
            // than imagePaths.
            List<AnalysisResult> results = new ArrayList<>(imagePaths.size());

            for (Path imagePath : imagePaths) {

                // A non-colour image is logged and skipped. An ImageIOException from opening is
                // not caught, so it ends the whole run and done() reports the load-image message.
                Optional<ColorProcessor> image = openImage(imagePath);

                if (image.isPresent()) {
                    List<IsletParameters> isletParameters = analyzer.analyze(image.get());
                    AnalysisResult result = new AnalysisResult(imagePath, isletParameters);
                    results.add(result);
                } else {
                    IJ.log("Skipping " + imagePath.getFileName() + "...");
                }

                // One publish per image. SwingWorker may merge several publish calls into one
                // process call, which is why process counts list elements.
                publish(1);
            }

            List<PresentableResult> presentableResults = new ArrayList<>(results.size());

            // The file name carries a timestamp to the second. CREATE_NEW makes the open fail if
            // that file already exists, for example after two runs within the same second. The
            // IOException then ends the run.
            Path exportFilePath = outputPath.resolve(createExportFilename());
            // Resources close in reverse order: the exporter first, then the stream.
            try (OutputStream exportOutput = Files.newOutputStream(exportFilePath, StandardOpenOption.CREATE_NEW);
                 AnalysisCSVExporter resultExporter = new AnalysisCSVExporter(exportOutput)) {
                for (AnalysisResult result : results) {
                    // An image whose presentation fails is left out of the CSV, the saved images
                    // and the display, though its diameters still count in the charts below.
                    Optional<PresentableResult> presentableResultOpt = prepareForPresentation(result);
                    if (presentableResultOpt.isPresent()) {

                        resultExporter.export(result);

                        PresentableResult presentableResult = presentableResultOpt.get();
                        presentableResults.add(presentableResult);

                        String originalFilename = result.getSourceImagePath().getFileName().toString();
                        // The copy keeps the source file name inside the output folder. The mask
                        // gets a "binary_" prefix, so "a.png" becomes "binary_a.png".
                        Path imageFilePath = outputPath.resolve(originalFilename);
                        ImageSaver.save(presentableResult.getSourceImage(), imageFilePath.toString());

                        // The mask matches the source image's width and height, and the outlines
                        // of this image's islets are drawn into it.
                        BinaryImage binarySegmentation = new BinaryImage(presentableResult.getSourceImage().getWidth(),
                                presentableResult.getSourceImage().getHeight());
                        binarySegmentation.addRois(result.getIsletParameters().stream()
                                .map(IsletParameters::getRoi)
                                .collect(Collectors.toList()));
                        ImageSaver.save(binarySegmentation.getImage(), outputPath.resolve("binary_" + originalFilename).toString());
                    }
                }
            }

            // Diameters are kept per image for the deviation plot and flattened into one list for
            // the summary histogram. Both use every analyzed result, not only the presented ones.
            List<List<Double>> imagesDiameters = results.stream().map(AnalysisResult::getDiameters).collect(Collectors.toList());
            List<Double> diameters = imagesDiameters.stream().flatMap(Collection::stream).collect(Collectors.toList());

            HistogramPlot summaryHistogram = new HistogramPlot();
            CategoryChart summaryPlot = summaryHistogram.plot(createSummaryHistogramTitle(results), diameters);

            DeviationHistogramPlot deviationHistogram = new DeviationHistogramPlot();
            CategoryChart deviationPlot = deviationHistogram.plot(createDeviationHistogramTitle(results), imagesDiameters);

            return new Presentation(summaryPlot, deviationPlot, presentableResults);
        }

        /**
         * Adds the number of published chunks to the current value. Three publish(1) calls merged
         * into one call move the bar by 3.
         */
        @Override
        protected void process(List<Integer> list) {
            int alreadyProcessed = form.getProgressBar().getValue();
            int newlyProcessed = list.size();

            form.getProgressBar().setValue(alreadyProcessed + newlyProcessed);
        }

        /**
         * Same restore-then-get order as the active-image worker. ImageIOException is mapped as
         * well, and the completion message is shown only on success.
         */
        @Override
        protected void done() {
            form.getProgressBar().setVisible(false);
            form.getFormContainer().setEnabled(true);
            try {
                Presentation presentation = get();

                List<ColorProcessor> images = presentation.getResults().stream().map(PresentableResult::getSourceImage).collect(Collectors.toList());
                List<ColorProcessor> plots = presentation.getResults().stream().map(PresentableResult::getPlot).collect(Collectors.toList());

                // Images and their histograms become two stacks with one slice per presented
                // image, in the same order as the results.
                ImageStack imageStack = IJUtils.stackFromList(images);
                ImageStack histogramStack = IJUtils.stackFromList(plots);

                imagesWindow.setStack(imageStack);
                histogramsForImagesWindow.setStack(histogramStack);
                summaryHistogramWindow.setProcessor(presentation.getSummaryHistogram());
                deviationHistogramWindow.setProcessor(presentation.getDeviationHistogram());

                imagesWindow.show();
                histogramsForImagesWindow.show();
                summaryHistogramWindow.show();
                deviationHistogramWindow.show();

                IJ.showMessage(Text.of("analyze.done"));
            } catch (InterruptedException e) {
                IJ.handleException(e);
            } catch (ExecutionException e) {
                Throwable cause = ExceptionUtils.unwrapConcurrent(e);
                if (handleThrowable(cause, ModelIOException.class, Text.of("analyze.error.loadmodel")))
                    return;
                if (handleThrowable(cause, ImageIOException.class, Text.of("analyze.error.loadimage")))
                    return;
                if (handleThrowable(cause, AnalysisException.class, Text.of("analyze.error.analysis")))
                    return;

                IJ.handleException(cause);
            }
        }

        /**
         * Runs once, from the constructor. The paths are collected into a list so the stream can
         * be closed here.
         */
        private List<Path> getImagePaths() {
            File imageDirectory = form.getImageDirectorySelection().getSelectedPath();

            try (Stream<Path> images = IOHelper.listImageFiles(imageDirectory.toPath())) {
                return images.collect(Collectors.toList());
            } catch (ImageIOException e) {
                IJ.error("Could not list images.");
                return Collections.emptyList();
            }
        }

        /**
         * An IOException raised while building the presentation goes to IJ.handleException, and
         * empty is returned so the caller skips this image without ending the run.
         */
        private Optional<PresentableResult> prepareForPresentation(AnalysisResult result) {
            try {
                ColorProcessor image = result.getSourceImage();
                List<Roi> islets = result.getIsletParameters().stream().map(IsletParameters::getRoi).collect(Collectors.toList());

                String title = createHistogramTitle(result);
                List<Double> diameters = result.getIsletParameters().stream().map(IsletParameters::getDiameter).collect(Collectors.toList());
                HistogramPlot histogram = new HistogramPlot();
                CategoryChart plot = histogram.plot(title, diameters);

                return Optional.of(new PresentableResult(image, islets, plot));
            } catch (IOException e) {
                IJ.handleException(e);
            }
            return Optional.empty();
        }

        /**
         * The title starts with the file name minus its last extension. For "sample.tif",
         * lastIndexOf gives 6 and the prefix is "sample". The rest follows the same pattern and
         * argument order as the single-image title.
         */
        private String createHistogramTitle(AnalysisResult result) {
            double ellipticalVolumeIEQ = result.getIsletParameters().stream().mapToDouble(IsletParameters::getEllipticalVolumeIEQ).sum();
            double sphericalVolumeIEQ = result.getIsletParameters().stream().mapToDouble(IsletParameters::getSphericalVolumeIEQ).sum();

            String imageFileName = result.getSourceImagePath().getFileName().toString();
            int lastDotIndex = imageFileName.lastIndexOf(".");
            String fileNameWithoutSuffix = imageFileName.substring(0, lastDotIndex);

            return fileNameWithoutSuffix + ": " + String.format(Text.of("analyze.histogram.titlepattern"),
                    result.getIsletParameters().size(),
                    ellipticalVolumeIEQ,
                    sphericalVolumeIEQ);
        }

        /**
         * The format arguments are the number of analyzed images, the total islet count and the
         * two IEQ totals, all summed across images.
         */
        private String createSummaryHistogramTitle(List<AnalysisResult> results) {
            long isletsCount = results.stream().mapToInt(AnalysisResult::getIsletsCountSum).sum();
            double totalEllipticalVolumeIEQ = results.stream().mapToDouble(AnalysisResult::getEllipticalVolumeIEQSum).sum();
            double totalSphericalVolumeIEQ = results.stream().mapToDouble(AnalysisResult::getSphericalVolumeIEQSum).sum();

            return String.format(Text.of("analyze.summaryhistogram.titlepattern"),
                    results.size(),
                    isletsCount,
                    totalEllipticalVolumeIEQ,
                    totalSphericalVolumeIEQ);
        }

        /**
         * Computes the per-image mean and sample standard deviation of islet count and of both IEQ
         * volumes. With no results, each average falls back to 0 and each deviation is 0. For
         * counts 3 and 5, the mean is 4 and the deviation is sqrt(2 / 1), about 1.414.
         */
        private String createDeviationHistogramTitle(List<AnalysisResult> results){
            List<Integer> isletCounts = results.stream().map(AnalysisResult::getIsletsCountSum).collect(Collectors.toList());
            List<Double> ellipticalVolumes = results.stream().map(AnalysisResult::getEllipticalVolumeIEQSum).collect(Collectors.toList());
            List<Double> sphericalVolumes = results.stream().map(AnalysisResult::getSphericalVolumeIEQSum).collect(Collectors.toList());

            double isletCountAvg = isletCounts.stream().mapToInt(i -> i).average().orElse(0.);
            double isletCountSD = standardDeviation(isletCounts, isletCountAvg);

            double ellipticalVolumeAvg = ellipticalVolumes.stream().mapToDouble(i -> i).average().orElse(0.);
            double ellipticalVolumeSD = standardDeviation(ellipticalVolumes, ellipticalVolumeAvg);

            double sphericalVolumeAvg = sphericalVolumes.stream().mapToDouble(i -> i).average().orElse(0.);
            double sphericalVolumeSD = standardDeviation(sphericalVolumes, sphericalVolumeAvg);

            return String.format(Text.of("analyze.deviationhistogram.titlepattern"),
                    results.size(),
                    isletCountAvg,
                    isletCountSD,
                    ellipticalVolumeAvg,
                    ellipticalVolumeSD,
                    sphericalVolumeAvg,
                    sphericalVolumeSD);
        }

        /**
         * Sample standard deviation, dividing by n - 1. For values 2, 4, 6 with mean 4 the squared
         * differences sum to 4 + 0 + 4 = 8, then 8 / 2 = 4 and the square root gives 2. A single
         * value is divided by 1 and gives 0.
         */
        private Double standardDeviation(List<? extends Number> values, Double mean){
            // Math.max keeps the divisor at least 1. An empty list sums to 0, so it also gives 0
            // instead of dividing by -1.
            double sumOfSquaredDiffs = values.stream().mapToDouble(i -> i.doubleValue() - mean).map(x -> Math.pow(x, 2)).sum();
            return Math.sqrt(sumOfSquaredDiffs / Math.max(values.size() - 1, 1));
        }

        /**
         * The pattern uses hyphens and an underscore instead of colons, giving a
         * year-month-day_hour-minute-second name with resolution to the second.
         */
        private String createExportFilename() {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String time = dateFormat.format(new Date());
            return "isletj_" + time + ".csv";
        }

        /**
         * Returns empty for any processor that is not a ColorProcessor, and also for null, since
         * instanceof is false on null. An ImageIOException from IOHelper is passed on to the
         * caller.
         */
        private Optional<ColorProcessor> openImage(Path imagePath) throws ImageIOException {
            ImageProcessor processor = IOHelper.openImage(imagePath);
            if (processor instanceof ColorProcessor)
                return Optional.of((ColorProcessor) processor);

            return Optional.empty();
        }
    }
}
