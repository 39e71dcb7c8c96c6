package cz.alvidor.felk.bia.ui.gui.controller.entity;

import cz.alvidor.felk.bia.analysis.IsletParameters;
import cz.alvidor.felk.bia.filesystem.IOHelper;

import ij.process.ColorProcessor;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

/**
 * POJO (Plain old Java object) for collecting all analysis results.
 */
public class AnalysisResult {
    private final Path sourceImagePath;
    private final List<IsletParameters> isletParameters;

    /**
     * @param sourceImagePath object file path
     * @param isletParameters list of islets found on this image
     */
    public AnalysisResult(Path sourceImagePath, List<IsletParameters> isletParameters) {
        // Stored as an absolute path, so later working-directory changes do not alter which file
        // getSourceImage opens.
        this.sourceImagePath = sourceImagePath.toAbsolutePath();
        // The list reference is kept as given, so the sums and counts reflect any later changes
        // made through it.
        this.isletParameters = isletParameters;
    }

    /**
     * @return object file path
     */
    public Path getSourceImagePath() {
        return sourceImagePath;
    }

    /**
     * Open and return the avaiable original (analyzed) image.
     * @return The analyzed image with original colors
     */
    public ColorProcessor getSourceImage() throws IOException {
        // The image is opened from disk on every call; the cast fails if the opened processor is
        // not a ColorProcessor.
        return (ColorProcessor) IOHelper.openImage(sourceImagePath);
    }

    /**
     * Objects generalizing the found cell clusters,
     * that hold position, volume and more
     *
     * @return list of islets found on this image
     */
    public List<IsletParameters> getIsletParameters() {
        return isletParameters;
    }

    /**
     * @return sum of the elliptical islets IEQ
     */
    public double getEllipticalVolumeIEQSum() {
        // An empty islet list gives 0.0; for example, islets of 1.5 and 2.0 IEQ give 3.5.
        return isletParameters.stream().mapToDouble(IsletParameters::getEllipticalVolumeIEQ).sum();
    }

    /**
     * @return sum of the spherical islets IEQ
     */
    public double getSphericalVolumeIEQSum() {
        return isletParameters.stream().mapToDouble(IsletParameters::getSphericalVolumeIEQ).sum();
    }

    /**
     * @return how many islets has been found
     */
    public int getIsletsCountSum() {
        return isletParameters.size();
    }

    /**
     * @return diameter of each islet
     */
    public List<Double> getDiameters() {
        // The diameters keep the order of the islet list, one entry per islet.
        return isletParameters
                .stream()
                .map(IsletParameters::getDiameter)
                .collect(Collectors.toList());
    }
}
