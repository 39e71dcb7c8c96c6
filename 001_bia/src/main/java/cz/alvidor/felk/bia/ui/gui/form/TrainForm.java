/*
 * Lays out the training inputs as three titled, numbered steps in one column. The first step loads
 * examples from a directory using two file name prefixes. The second has two verification buttons.
 * The third takes an output file, with back and train buttons. Each step sits on its own
 * DisableablePanel, exposed through a getter together with its buttons, fields and progress bars,
 * so outside code can drive the steps. The form itself is the container a dialog shows.
 */
package cz.alvidor.felk.bia.ui.gui.form;

import cz.alvidor.felk.bia.ui.gui.Text;
import cz.alvidor.felk.bia.ui.gui.form.component.DisableablePanel;
import cz.alvidor.felk.bia.ui.gui.form.component.PathSelection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class TrainForm extends JPanel implements IsletJForm {
    private final DisableablePanel loadExamplesPanel = new DisableablePanel(new MigLayout("fill"));
    private final DisableablePanel verifyPanel = new DisableablePanel(new MigLayout("fill"));
    private final DisableablePanel trainModelPanel = new DisableablePanel(new MigLayout("fill"));

    private final PathSelection inputDirectorySelection = new PathSelection(JFileChooser.DIRECTORIES_ONLY);
    private final JTextField samplePrefixTextField = new JTextField();
    private final JTextField gtPrefixTextField = new JTextField();
    private final JButton loadExamplesButton = new JButton(Text.of("train.panel.loadExamples.button.load"));
    private final JProgressBar loadExamplesProgressBar = new JProgressBar();

    private final JButton verifiedButton = new JButton(Text.of("train.panel.verify.button.ok"));
    private final JButton notVerifiedButton = new JButton(Text.of("train.panel.verify.button.notOk"));

    private final PathSelection outputFilePath = new PathSelection(JFileChooser.FILES_ONLY);
    private final JButton backFromTrainingButton = new JButton(Text.of("train.panel.trainModel.button.back"));
    private final JButton startTrainingButton = new JButton(Text.of("train.panel.trainModel.button.train"));
    private final JProgressBar trainingProgressBar = new JProgressBar();

    public TrainForm() {
        // The form uses a fill MigLayout, and each step panel is added to an explicit cell in
        // column 0.
        super(new MigLayout("fill"));

        // The loading bar is indeterminate, so it animates without a value, and it shows this
        // fixed text instead of a percentage.
        loadExamplesProgressBar.setString(Text.of("train.panel.loadExamples.loadingText"));
        loadExamplesProgressBar.setStringPainted(true);
        loadExamplesProgressBar.setIndeterminate(true);

        // The training bar paints its default percentage text.
        trainingProgressBar.setStringPainted(true);

        // The step numbers are prefixed here to the localized titles, so the bundle texts need no
        // numbering.
        loadExamplesPanel.setBorder(new TitledBorder("1. " + Text.of("train.panel.loadExamples.title")));
        loadExamplesPanel.add(new JLabel(Text.of("train.panel.loadExamples.label.directory")));
        loadExamplesPanel.add(inputDirectorySelection, "growx, wrap");
        loadExamplesPanel.add(new JLabel(Text.of("train.panel.loadExamples.label.samplePrefix")));
        loadExamplesPanel.add(samplePrefixTextField, "growx, wrap");
        loadExamplesPanel.add(new JLabel(Text.of("train.panel.loadExamples.label.gtPrefix")));
        loadExamplesPanel.add(gtPrefixTextField, "growx, wrap");
        // x2 sets the bar's right edge to the smaller of two values: one unrelated gap left of the
        // load button, or (container.w + pref)/2, where pref is the bar's preferred width. For
        // example, with a 400 px panel, a 146 px bar, the button at 300 and an assumed 10 px gap,
        // min(290, 273) ends the bar at 273.
        loadExamplesPanel.add(loadExamplesProgressBar, "x2 min(loadButton.x - unrel, (container.w+pref)/2)");
        // The id loadButton is what the bar's x2 expression refers to; span 2 with right alignment
        // keeps the button at the panel's right edge.
        loadExamplesPanel.add(loadExamplesButton, "id loadButton, span 2, al right, wrap");
        add(loadExamplesPanel, "cell 0 0, grow");

        verifyPanel.setBorder(new TitledBorder("2. " + Text.of("train.panel.verify.title")));
        verifyPanel.add(description(Text.of("train.panel.verify.description")), "wrap");
        // A nested panel keeps the two verification buttons side by side in this order, aligned
        // right as one unit.
        DisableablePanel verifyButtonsPanel = new DisableablePanel();
        verifyButtonsPanel.add(notVerifiedButton);
        verifyButtonsPanel.add(verifiedButton);
        verifyPanel.add(verifyButtonsPanel, "span 2, al right, wrap");
        add(verifyPanel, "cell 0 1, grow");

        trainModelPanel.setBorder(new TitledBorder("3. " + Text.of("train.panel.trainModel.title")));
        // span 2 lets the description cover both the label column and the input column below it.
        trainModelPanel.add(description(Text.of("train.panel.trainModel.description")), "span 2, wrap");
        trainModelPanel.add(new JLabel(Text.of("train.panel.trainModel.label.outputFile")));
        trainModelPanel.add(outputFilePath, "growx, wrap");
        // Same right-edge rule as the loading bar, measured against the trainButtons panel.
        trainModelPanel.add(trainingProgressBar, "x2 min(trainButtons.x - unrel, (container.w+pref)/2)");
        JPanel trainModelPanelButtons = new DisableablePanel();
        trainModelPanelButtons.add(backFromTrainingButton);
        trainModelPanelButtons.add(startTrainingButton);
        trainModelPanel.add(trainModelPanelButtons, "id trainButtons, al right, wrap");
        add(trainModelPanel, "cell 0 3, grow");
    }

    private static Component description(String text) {
        // 2 rows by 28 columns sets the preferred size, and lines wrap at word boundaries.
        JTextArea descriptionText = new JTextArea(text, 2, 28);
        descriptionText.setLineWrap(true);
        descriptionText.setWrapStyleWord(true);
        // A fully transparent background lets the panel behind show through, once Swing paints
        // the panel beneath, which it does only for a component that is not opaque.
        descriptionText.setBackground(new Color(0, 0, 0, 0));
        descriptionText.setOpaque(false);
        descriptionText.setEditable(false);
        // Detaching the caret removes its listeners from the area, so clicks show no caret and
        // select nothing; with editing also off, the area reads like a wrapped label.
        descriptionText.getCaret().deinstall(descriptionText);
        return descriptionText;
    }

    /**
     * Each step's panel is exposed whole, typed as JPanel, for code that works on one step at a
     * time.
     */
    public JPanel getLoadExamplesPanel() {
        return loadExamplesPanel;
    }

    public JPanel getVerifyPanel() {
        return verifyPanel;
    }

    public JPanel getTrainModelPanel() {
        return trainModelPanel;
    }

    public PathSelection getInputDirectorySelection() {
        return inputDirectorySelection;
    }

    public JTextField getSamplePrefixTextField() {
        return samplePrefixTextField;
    }

    public JTextField getGTPrefixTextField() {
        return gtPrefixTextField;
    }

    public JButton getLoadExamplesButton() {
        return loadExamplesButton;
    }

    public JProgressBar getLoadExamplesProgressBar() {
        return loadExamplesProgressBar;
    }

    public JButton getNotVerifiedButton() {
        return notVerifiedButton;
    }

    public JButton getVerifiedButton() {
        return verifiedButton;
    }

    public PathSelection getOutputFilePath() {
        return outputFilePath;
    }

    public JButton getBackFromTrainingButton() {
        return backFromTrainingButton;
    }

    public JButton getStartTrainingButton() {
        return startTrainingButton;
    }

    public JProgressBar getTrainingProgressBar() {
        return trainingProgressBar;
    }

    @Override
    public Container getFormContainer() {
        return this;
    }
}
