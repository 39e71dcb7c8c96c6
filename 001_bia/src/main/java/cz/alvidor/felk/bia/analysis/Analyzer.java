/*
 * Runs one RGB image through the correction chain, segments it and measures the islets in the
 * segmentation. It returns only islets whose diameter exceeds minDiameter. Corrections run in list
 * order on the caller's image itself, so that image is changed when analyze returns. A
 * segmentation failure is rethrown as AnalysisException.
 */
package cz.alvidor.felk.bia.analysis;

import cz.alvidor.felk.bia.analysis.correct.Correction;
import cz.alvidor.felk.bia.analysis.exception.AnalysisException;
import cz.alvidor.felk.bia.analysis.model.SegmentationModel;
import cz.alvidor.felk.bia.analysis.model.exception.SegmentationFailedException;

import ij.process.ByteProcessor;
import ij.process.ColorProcessor;

import java.util.List;
import java.util.stream.Collectors;

public class Analyzer {

    /**
     * Zero keeps every particle at the measuring stage; size filtering happens afterwards, by
     * diameter.
     */
    private static final double MIN_PARTICLE_SIZE = 0.0;

    private final SegmentationModel model;

    private final List<Correction> corrections;

    private final IsletSeeker isletSeeker;

    private final double minDiameter;

    public Analyzer(SegmentationModel model, double pixelSizeInMicroMeters, double minDiameter) {
        this.model = model;
        corrections = IsletJCorrectionsFactory.createCorrections();
        isletSeeker = new IsletSeeker(MIN_PARTICLE_SIZE, pixelSizeInMicroMeters);
        this.minDiameter = minDiameter;
    }

    public List<IsletParameters> analyze(ColorProcessor image) throws AnalysisException {
        corrections.forEach(correction -> correction.modify(image));
        try {
            ByteProcessor segmentation = model.segment(image);
            List<IsletParameters> islets = isletSeeker.seek(segmentation);
            return islets.stream()
                    .filter(this::isIsletBigEnough)
                    .collect(Collectors.toList());
        } catch (SegmentationFailedException e) {
            throw new AnalysisException(e);
        }
    }

    private boolean isIsletBigEnough(IsletParameters isletParameters) {
        // The comparison is strict: with minDiameter 100, an islet of about 7854 µm² (diameter
        // exactly 100) is dropped.
        return isletParameters.getDiameter() > minDiameter;
    }
}
