package cz.alvidor.felk.bia.ui.gui.controller.entity;

import ij.process.ColorProcessor;

import java.util.List;

import org.knowm.xchart.BitmapEncoder;
import org.knowm.xchart.CategoryChart;

/**
 * Holds all needed entities in order to display a result to a user.
 */
public class Presentation {
    private final ColorProcessor summaryHistogram;
    private final ColorProcessor deviationHistogram;
    private final List<PresentableResult> results;

    public Presentation(CategoryChart summaryHistogram, CategoryChart deviationHistogram, List<PresentableResult> results) {
        // Both charts are rendered to bitmaps once here; later changes to the chart objects are
        // not shown.
        this.summaryHistogram = new ColorProcessor(BitmapEncoder.getBufferedImage(summaryHistogram));
        this.deviationHistogram = new ColorProcessor(BitmapEncoder.getBufferedImage(deviationHistogram));
        // The list reference is kept as given, not copied.
        this.results = results;
    }

    /**
     * @return Summary histogram rendered as an image
     */
    public ColorProcessor getSummaryHistogram() {
        return summaryHistogram;
    }

    /**
     * @return Deviation histogram rendered as an image
     */
    public ColorProcessor getDeviationHistogram() {
        return deviationHistogram;
    }

    /**
     * @return List of {@link PresentableResult}
     */
    public List<PresentableResult> getResults() {
        return results;
    }
}
