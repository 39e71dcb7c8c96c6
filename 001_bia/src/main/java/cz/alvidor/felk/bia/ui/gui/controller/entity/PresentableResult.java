package cz.alvidor.felk.bia.ui.gui.controller.entity;

import ij.gui.Roi;
import ij.process.ColorProcessor;

import java.awt.Color;
import java.util.List;

import org.knowm.xchart.BitmapEncoder;
import org.knowm.xchart.CategoryChart;

/**
 * A POJO class holding graphical results from the analysis for final presentation.
 *
 */
public class PresentableResult {
    private static final Color ISLET_COLOR = Color.GREEN;
    private static final float ISLET_WIDTH = 1f;

    private final ColorProcessor sourceImage;
    private final ColorProcessor plot;

    /**
     * Sets color for every colony stored in the @param islets.
     *
     * @param sourceImage Source image containing islets that will be marked with certain color
     * @param islets      List of colonies that will be marked
     * @param plot        Data visualisation
     */
    public PresentableResult(ColorProcessor sourceImage, List<Roi> islets, CategoryChart plot) {
        this.sourceImage = sourceImage;
        // The chart is rendered to a bitmap once here, so later changes to the chart object do not
        // appear in the plot.
        this.plot = new ColorProcessor(BitmapEncoder.getBufferedImage(plot));

        // Draws onto the passed sourceImage itself, so the caller's image is changed; an empty
        // list leaves it untouched.
        for (Roi islet : islets) {
            // The stroke is set before drawing so the outline is drawn in this color and width;
            // the Roi objects keep that style afterwards.
            setIsletVisually(islet);
            sourceImage.setColor(islet.getStrokeColor());
            sourceImage.draw(islet);
        }
    }

    /**
     * @return Source image after islet detection
     */
    public ColorProcessor getSourceImage() {
        return sourceImage;
    }

    /**
     * @return Data visualization i. e., plot
     */
    public ColorProcessor getPlot() {
        return plot;
    }

    /**
     * Turns given islet {@link Roi} into visual {@link Roi} with predefined stroke color and width
     *
     * @param islet Region of interest
     */
    private static void setIsletVisually(Roi islet) {
        islet.setStrokeColor(ISLET_COLOR);
        islet.setStrokeWidth(ISLET_WIDTH);
    }
}
