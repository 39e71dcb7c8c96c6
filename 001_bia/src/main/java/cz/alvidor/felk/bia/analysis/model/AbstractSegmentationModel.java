/*
 * Turns an RGB image into an 8-bit label image by classifying each pixel with a Weka classifier
 * that subclasses supply. segment packs all pixels into a dataset built by the injected factory.
 * It then walks the instances in pixel order, asks getModel for a class index and maps the label
 * name to SampleClass. Last, it writes the matching gray level.
 */
package cz.alvidor.felk.bia.analysis.model;

import cz.alvidor.felk.bia.analysis.dataset.ImageDataset;
import cz.alvidor.felk.bia.analysis.dataset.SampleClass;
import cz.alvidor.felk.bia.analysis.dataset.factory.DatasetFactory;
import cz.alvidor.felk.bia.analysis.model.exception.SegmentationFailedException;

import ij.process.ByteProcessor;
import ij.process.ColorProcessor;

import weka.classifiers.AbstractClassifier;
import weka.core.Instance;
import weka.core.Instances;

public abstract class AbstractSegmentationModel implements SegmentationModel {
    private static final long serialVersionUID = 719194488446450155L;

    /**
     * Gray level for each class; exocrine at 127 sits halfway between background 0 and islet 255,
     * so the three classes stay distinct in one byte image.
     */
    public static final int COLOR_BACKGROUND = 0;
    public static final int COLOR_EXOCRINE = 127;
    public static final int COLOR_ISLET = 255;

    private final DatasetFactory<? extends ImageDataset> datasetFactory;

    public AbstractSegmentationModel(DatasetFactory<? extends ImageDataset> datasetFactory) {
        this.datasetFactory = datasetFactory;
    }

    /**
     * Uses the model to classify each pixel of the {@code image}.
     * Returns new colored image.
     */
    @Override
    public ByteProcessor segment(ColorProcessor image) throws SegmentationFailedException {
        int pixelsCount = image.getWidth() * image.getHeight();

        ByteProcessor result = new ByteProcessor(image.getWidth(), image.getHeight());

        ImageDataset dataset = createDataset(image);
        Instances instances = dataset.getInstances();

        for (int i = 0; i < pixelsCount; i++) {
            // Index i is both the pixel index and the instance index, which relies on
            // createDataset adding exactly one instance per pixel in the same row-major order.
            Instance instance = instances.get(i);

            SampleClass label = classifyInstance(instance);

            result.set(i, decideColor(label));
        }

        return result;
    }

    /**
     * Converts {@code image} to a dataset that the model understands.
     */
    protected ImageDataset createDataset(ColorProcessor image) {
        int pixelsCount = image.getWidth() * image.getHeight();

        ImageDataset dataset = datasetFactory.createDataset(pixelsCount);

        // A ColorProcessor holds each pixel as one packed RGB int, so the cast yields width*height
        // values in row order.
        int[] pixels = ((int[]) image.getPixels());
        for (int i = 0; i < pixelsCount; i++) {
            dataset.addRGB(pixels[i]);
        }

        return dataset;
    }

    private SampleClass classifyInstance(Instance instance) throws SegmentationFailedException {
        try {
            // The classifier returns a double index into the class attribute's values. The nominal
            // value name at that index must equal a SampleClass constant name, or valueOf throws,
            // and that is wrapped like any other failure.
            int valueIndex = (int) getModel().classifyInstance(instance);
            String labelName = instance.classAttribute().value(valueIndex);
            return SampleClass.valueOf(labelName);
        } catch (Exception e) {
            throw new SegmentationFailedException(e);
        }
    }

    /**
     * Returns the underlying model.
     */
    protected abstract AbstractClassifier getModel();

    private static int decideColor(SampleClass label) {
        switch (label) {
            case ISLET: return COLOR_ISLET;
            case EXOCRINE: return COLOR_EXOCRINE;
            case BACKGROUND: return COLOR_BACKGROUND;
            default:
                throw new IllegalArgumentException("Unknown label: " + label);
        }
    }
}
