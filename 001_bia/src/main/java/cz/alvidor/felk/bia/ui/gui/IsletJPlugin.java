/*
 * Entry point for the ImageJ plugin: ImageJ calls run with a string argument, and that argument
 * picks which Swing dialog opens, analysis or training, while any other value shows an ImageJ
 * error. Logging is configured once in a static initializer, before any dialog opens. main starts
 * ImageJ itself and then opens training, so the plugin can run without an installed ImageJ.
 */
package cz.alvidor.felk.bia.ui.gui;

import cz.alvidor.felk.bia.ui.cli.IsletJ;
import cz.alvidor.felk.bia.ui.gui.dialog.AnalyzeDialog;
import cz.alvidor.felk.bia.ui.gui.dialog.TrainDialog;

import ij.IJ;
import ij.ImageJ;
import ij.plugin.PlugIn;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogManager;

/**
 * General access to ImageJ plugin, subcommand is selected by the string argument.
 */
public class IsletJPlugin implements PlugIn {
    private static final String ANALYZE_ARG = "analyze";
    private static final String TRAIN_ARG = "train";

    static {
        // The properties come from a resource resolved relative to the IsletJ class; an
        // IOException is only printed, and the default logging setup stays in place.
        InputStream stream = IsletJ.class.getResourceAsStream("logging.properties");
        try {
            LogManager.getLogManager().readConfiguration(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run(String arg) {
        switch (arg) {
            case ANALYZE_ARG:
                runAnalyze();
                break;
            case TRAIN_ARG:
                runTrain();
                break;
            default:
                IJ.error("Unexpected argument for IsletJ!");
                break;
        }
    }

    private void runAnalyze() {
        new AnalyzeDialog<>().setVisible(true);
    }

    private void runTrain() {
        new TrainDialog().setVisible(true);
    }

    public static void main(String[] args) {
        new ImageJ();
        new IsletJPlugin().run(TRAIN_ARG);
    }
}
