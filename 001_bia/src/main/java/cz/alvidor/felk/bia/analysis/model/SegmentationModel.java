package cz.alvidor.felk.bia.analysis.model;

import cz.alvidor.felk.bia.analysis.model.exception.SegmentationFailedException;

import ij.process.ByteProcessor;
import ij.process.ColorProcessor;

import java.io.Serializable;

/**
 * Model used for classifying pixels of an image.
 */
public interface SegmentationModel extends Serializable {
    /**
     * Uses the model to classify each pixel of the {@code image}.
     * Returns new colored image.
     */
    ByteProcessor segment(ColorProcessor image) throws SegmentationFailedException;
}
