/*
 * Builds the analysis input panel as pairs of label and component: an image directory, a checkbox,
 * pixel size and minimum islet size spinners, a model file and an output directory, then a
 * progress bar beside the analyze button. It only lays out and exposes these components. Reading
 * their values and handling the button is left to code that gets them through the getters.
 */
package cz.alvidor.felk.bia.ui.gui.form;

import cz.alvidor.felk.bia.ui.gui.Text;
import cz.alvidor.felk.bia.ui.gui.form.component.DisableablePanel;
import cz.alvidor.felk.bia.ui.gui.form.component.FloatSpinner;
import cz.alvidor.felk.bia.ui.gui.form.component.PathSelection;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

public class AnalyzeForm implements IsletJForm {
    /**
     * Upper bound and step for the pixel size spinner: up to 10, in increments of 0.01.
     */
    private static final float PIXEL_SIZE_MAXIMUM = 10f;
    private static final float PIXEL_SIZE_STEP = 0.01f;
    /**
     * Bounds for the minimum islet size spinner, coarser than pixel size: up to 1000, in steps of
     * 10.
     */
    private static final float ISLET_SIZE_MAXIMUM = 1_000f;
    private static final float ISLET_SIZE_STEP = 10f;

    private final DisableablePanel panel = new DisableablePanel();

    private final JLabel imageDirectoryLabel = new JLabel(Text.of("analyze.imagedirectory"));
    private final PathSelection imageDirectorySelection = new PathSelection(JFileChooser.DIRECTORIES_ONLY);

    private final JLabel useActiveImageLabel = new JLabel(Text.of("analyze.useactive"));
    private final JCheckBox useActiveImageCheckbox = new JCheckBox();

    private final JLabel pixelSizeLabel = new JLabel(Text.of("analyze.pixelsize"));
    private final FloatSpinner pixelSizeSpinner = new FloatSpinner(PIXEL_SIZE_MAXIMUM, PIXEL_SIZE_STEP);

    private final JLabel minIsletSizeLabel = new JLabel(Text.of("analyze.minisletsize"));
    private final FloatSpinner minIsletSizeSpinner = new FloatSpinner(ISLET_SIZE_MAXIMUM, ISLET_SIZE_STEP, 0);

    private final JLabel modelFileLabel = new JLabel(Text.of("analyze.modelfile"));
    private final PathSelection modelFileSelection = new PathSelection(JFileChooser.FILES_ONLY);

    private final JLabel outputDirectoryLabel = new JLabel(Text.of("analyze.outputdirectory"));
    private final PathSelection outputDirectorySelection = new PathSelection(JFileChooser.DIRECTORIES_ONLY);

    private final JProgressBar progressBar = new JProgressBar();
    private final JButton analyzeButton;

    public AnalyzeForm() {
        // Paints the progress text over the bar: a percentage by default, or a string if one is
        // set later.
        progressBar.setStringPainted(true);
        analyzeButton = new JButton(Text.of("analyze.analyze"));

        // Runs after every field initializer and the button assignment, so every component exists
        // when it is added.
        positionComponents();
    }

    private void positionComponents() {
        // fillx stretches the grid across the panel's width; the first column sizes to its labels
        // and the second grows and fills, so each input takes the remaining width.
        panel.setLayout(new MigLayout("fillx", "[][grow, fill]"));

        // "align label" aligns each label according to the platform's label alignment, and wrap on
        // the input ends the row.
        panel.add(imageDirectoryLabel, "align label");
        panel.add(imageDirectorySelection, "growx, wrap");

        panel.add(useActiveImageLabel, "align label");
        panel.add(useActiveImageCheckbox, "growx, wrap");

        panel.add(pixelSizeLabel, "align label");
        panel.add(pixelSizeSpinner, "wrap, growx");

        panel.add(minIsletSizeLabel, "align label");
        panel.add(minIsletSizeSpinner, "wrap, growx");

        panel.add(modelFileLabel, "align label");
        panel.add(modelFileSelection, "growx, wrap");

        panel.add(outputDirectoryLabel, "align label");
        panel.add(outputDirectorySelection, "growx, wrap");

        // The last row spans every column and is split into two cells, with the growing progress
        // bar to the left of the button; "tag ok" lets MigLayout place the button where the
        // platform puts an OK button.
        panel.add(progressBar, "span, split 2, growx");
        panel.add(analyzeButton, "tag ok");
    }

    public PathSelection getImageDirectorySelection() {
        return imageDirectorySelection;
    }

    public JCheckBox getUseActiveImageCheckbox() {
        return useActiveImageCheckbox;
    }

    public FloatSpinner getPixelSizeSpinner() {
        return pixelSizeSpinner;
    }

    public FloatSpinner getMinIsletSizeSpinner() {
        return minIsletSizeSpinner;
    }

    public PathSelection getModelFileSelection() {
        return modelFileSelection;
    }

    public PathSelection getOutputDirectorySelection() {
        return outputDirectorySelection;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public JButton getAnalyzeButton() {
        return analyzeButton;
    }

    @Override
    public Container getFormContainer() {
        return panel;
    }
}
