/*
 * Command line tool with two modes. Train reads paired sample and ground-truth images from a
 * directory, applies the shared corrections to the samples and fits a random forest model that is
 * saved to a file. Analyze loads such a model, runs the analyzer on every sample and writes one
 * binary mask per sample. main dispatches on the first argument and passes the rest to the chosen
 * mode, while the static block sets up logging and the corrections and loaders both modes share.
 */
package cz.alvidor.felk.bia.ui.cli;

import cz.alvidor.felk.bia.analysis.Analyzer;
import cz.alvidor.felk.bia.analysis.IsletJCorrectionsFactory;
import cz.alvidor.felk.bia.analysis.IsletParameters;
import cz.alvidor.felk.bia.analysis.correct.Correction;
import cz.alvidor.felk.bia.analysis.dataset.LabeledExample;
import cz.alvidor.felk.bia.analysis.dataset.RGBDataset;
import cz.alvidor.felk.bia.analysis.dataset.factory.RGBDatasetFactory;
import cz.alvidor.felk.bia.analysis.model.FastRandomForestModel;
import cz.alvidor.felk.bia.analysis.model.exception.TrainingFailedException;
import cz.alvidor.felk.bia.analysis.model.training.FastRandomForestTraining;
import cz.alvidor.felk.bia.analysis.model.training.options.FastRandomForestTrainingOptions;
import cz.alvidor.felk.bia.analysis.result.BinaryImageResult;
import cz.alvidor.felk.bia.filesystem.ImageLoader;
import cz.alvidor.felk.bia.filesystem.ImageSaver;
import cz.alvidor.felk.bia.filesystem.ModelLoader;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.ImageConverter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Command line entry point for training and analysis. Run directly using main method.
 */
public class IsletJ {

    private static final Logger log = Logger.getLogger(IsletJ.class.getName());
    /**
     * Built once in the static block and applied in array order to each training sample, changing
     * its pixels in place.
     */
    private static final Correction[] corrections;
    private static final ImageLoader imageLoader;
    private static final ModelLoader<FastRandomForestModel> modelLoader;
    /**
     * File name prefixes tie the images together: image_12.png pairs with the ground truth
     * GT1bit_12.png and produces the prediction pred_image_12.png.
     */
    private static final String samplePrefix = "image_";
    private static final String predictionPrefix = "pred_image_";
    private static final String gtPrefix = "GT1bit_";

    static {
        InputStream stream = IsletJ.class.getResourceAsStream("logging.properties");
        try {
            // A failure to read the logging configuration is only printed, so startup continues.
            LogManager.getLogManager().readConfiguration(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        corrections = IsletJCorrectionsFactory.createCorrections().toArray(new Correction[0]);
        imageLoader = new ImageLoader("jpg", "jpeg", "png");
        modelLoader = new ModelLoader<>();
    }

    public static void main(String[] args) throws Exception {
        // throwWrongArguments always throws, so args[0] is never read when no arguments are given.
        if (args.length < 1) {
            throwWrongArguments("expected train or analyze.");
        }

        switch (args[0]) {
        case "train":
            // The mode name is stripped, so train and analyze index their own arguments from zero.
            train(Arrays.copyOfRange(args, 1, args.length));
            return;
        case "analyze":
            analyze(Arrays.copyOfRange(args, 1, args.length));
            return;
        }

        throwWrongArguments("expected train or analyze.");
    }

    private static void train(String[] args) throws IOException, TrainingFailedException {
        if (args.length != 6) {
            throwWrongArguments("expected input, output, n_trees, max_depth, n_attrs, n_threads");
        }

        String inputDirectory = args[0];
        String outputFilePath = args[1];
        // Integer.parseInt throws NumberFormatException for any numeric argument that is not an
        // integer.
        int numberOfTrees = Integer.parseInt(args[2]);
        int maxDepth = Integer.parseInt(args[3]);
        int numberOfAttributes = Integer.parseInt(args[4]);
        int numberOfThreads = Integer.parseInt(args[5]);

        List<String> sampleFilePaths = imageLoader.getFilePaths(inputDirectory, samplePrefix);
        List<String> gtFilePaths = imageLoader.getFilePaths(inputDirectory, gtPrefix);

        // Ensure the numbers of samples and ground truths match
        if (sampleFilePaths.size() != gtFilePaths.size()) {
            // Only the counts are compared; loadExamples finds each ground truth by file name, so
            // equal counts do not guarantee that every sample has its partner.
            throw new RuntimeException("The number of samples and ground truths differ.");
        }
        if (sampleFilePaths.isEmpty()) {
            throw new RuntimeException("There are no samples in the input directory.");
        }

        List<LabeledExample> examples = loadExamples(sampleFilePaths);

        log.info("Training model...");
        FastRandomForestTraining<RGBDataset> training = new FastRandomForestTraining<>(new RGBDatasetFactory());
        FastRandomForestTrainingOptions options = new FastRandomForestTrainingOptions(numberOfTrees, maxDepth, numberOfAttributes, numberOfThreads);
        // Trains on the corrected samples and their grayscale labels, using the tree count, depth,
        // attribute count and thread count parsed above.
        FastRandomForestModel model = training.train(examples, options);

        log.info(String.format("Saving model [%s]...", outputFilePath));
        modelLoader.save(outputFilePath, model);
    }

    private static List<LabeledExample> loadExamples(List<String> sampleFilePaths) {
        int samplesCount = sampleFilePaths.size();
        ArrayList<LabeledExample> examples = new ArrayList<>(samplesCount);

        for (String sampleFilePath: sampleFilePaths) {
            // Ground truth lies next to the sample, only the file name prefix differs
            File sampleFile = new File(sampleFilePath);
            // String.replace swaps every occurrence of the sample prefix in the name, e.g.
            // dir/image_3.jpg becomes dir/GT1bit_3.jpg.
            String gtFilePath = new File(sampleFile.getParentFile(), sampleFile.getName().replace(samplePrefix, gtPrefix)).getPath();

            ImagePlus example = IJ.openImage(sampleFilePath);
            ImagePlus gtImage = IJ.openImage(gtFilePath);

            // The cast requires an RGB sample; the corrections change its pixels in place before
            // the example is built.
            applyCorrections((ColorProcessor) example.getProcessor());

            // Converting to 8-bit gray makes the ground truth's processor a ByteProcessor, which
            // the cast below relies on.
            new ImageConverter(gtImage).convertToGray8();

            examples.add(new LabeledExample((ColorProcessor) example.getProcessor(), (ByteProcessor) gtImage.getProcessor()));
        }

        log.info(String.format("Loaded %d examples.", examples.size()));
        // Requests a garbage collection first so the logged figure is closer to the memory the
        // loaded examples hold.
        System.gc();
        log.info(String.format("Currently using %dMB of memory...", getUsedMemory() / 1024 / 1024));

        return examples;
    }

    private static void analyze(String[] args) throws Exception {
        if (args.length != 3) {
            throwWrongArguments("expected input, model and output path");
        }

        String inputDirectory = args[0];
        String modelFilePath = args[1];
        String outputFilePath = args[2];

        log.info(String.format("Loading model [%s]...", modelFilePath));
        // The model is loaded before the input directory is listed, so a bad model path fails
        // before any image is read.
        FastRandomForestModel model = modelLoader.load(modelFilePath);

        List<String> sampleFilePaths = imageLoader.getFilePaths(inputDirectory, samplePrefix);
        if (sampleFilePaths.isEmpty()) {
            throw new RuntimeException("There are no samples in the input directory.");
        }

        Analyzer analyzer = new Analyzer(model, 1.0, 10.0);

        // Output image size is taken from the first sample
        ImagePlus image = IJ.openImage(sampleFilePaths.get(0));
        // Every mask uses the first sample's width and height, so all samples are expected to
        // share that size.
        BinaryImageResult binaryImageResult = new BinaryImageResult(image.getWidth(), image.getHeight());

        for (int i = 0; i < sampleFilePaths.size(); i++) {
            log.info(String.format("Segmenting image [%d/%d]", i + 1, sampleFilePaths.size()));
            String sampleFilePath = sampleFilePaths.get(i);
            ImagePlus sampleImage = IJ.openImage(sampleFilePath);
            ColorProcessor processor = (ColorProcessor) sampleImage.getProcessor();
            List<IsletParameters> islets = analyzer.analyze(processor);
            // Only each islet's ROI is passed on to createImage.
            Roi[] rois = islets.stream().map(IsletParameters::getRoi).toArray(Roi[]::new);
            ByteProcessor segmentedImage = binaryImageResult.createImage(rois);
            // The mask keeps the sample's file name with the prediction prefix and goes into the
            // output directory, e.g. image_7.png becomes pred_image_7.png there.
            String path = Paths.get(outputFilePath, new File(sampleFilePath).getName().replace(samplePrefix, predictionPrefix)).toAbsolutePath().toString();
            ImageSaver.save(segmentedImage, path);
        }
    }

    private static void applyCorrections(ColorProcessor imageProcessor) {
        for (Correction correction: corrections) {
            correction.modify(imageProcessor);
        }
    }

    /**
     * Always throws an IllegalArgumentException prefixed with "Wrong arguments: ", so no caller
     * continues past it.
     */
    private static void throwWrongArguments(String msg) {
        throw new IllegalArgumentException("Wrong arguments: " + msg);
    }

    private static long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Allocated heap bytes minus free bytes; the caller divides by 1024 twice, so 157286400
        // bytes is logged as 150MB.
        return runtime.totalMemory() - runtime.freeMemory();
    }
}
