/*
 * Shared fixtures for the model, CLI and GUI tests. write generates reproducible pairs of sample
 * and ground-truth PNGs, and tinyModel trains a small forest in memory without touching disk.
 * onEventThread lets a test thread drive Swing components and then poll until a condition it
 * supplies holds. write and tinyModel are independent of each other and of the event thread.
 */
package cz.alvidor.felk.bia;

import cz.alvidor.felk.bia.analysis.dataset.LabeledExample;
import cz.alvidor.felk.bia.analysis.dataset.factory.RGBDatasetFactory;
import cz.alvidor.felk.bia.analysis.model.FastRandomForestModel;
import cz.alvidor.felk.bia.analysis.model.exception.TrainingFailedException;
import cz.alvidor.felk.bia.analysis.model.training.FastRandomForestTraining;
import cz.alvidor.felk.bia.analysis.model.training.options.FastRandomForestTrainingOptions;

import ij.ImagePlus;
import ij.io.FileSaver;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;

import java.io.File;
import java.util.Collections;
import java.util.Random;

/**
 * Writes small microscope-like samples: round red islets and pink exocrine squares on a light
 * background, with their ground truths (255 islet, 127 exocrine, 0 background).
 */
public class SampleImages {

    public static void write(File dir, String samplePrefix, String gtPrefix, int count) {
        // The fixed seed makes every call draw the same islets and noise, so tests that train on
        // these files see identical data each run.
        Random random = new Random(7);
        for (int i = 1; i <= count; i++) {
            ColorProcessor sample = new ColorProcessor(160, 120);
            ByteProcessor gt = new ByteProcessor(160, 120);
            int[][] islets = new int[3][];
            for (int k = 0; k < islets.length; k++) {
                // Each islet is {centre x, centre y, radius}: x starts at 30, 80 or 130 plus up to
                // 9 pixels of jitter, y lies in 30 to 89, and the radius is 10 to 14, so the three
                // circles stay inside the 160 x 120 image.
                islets[k] = new int[]{30 + 50 * k + random.nextInt(10), 30 + random.nextInt(60), 10 + random.nextInt(5)};
            }
            for (int y = 0; y < gt.getHeight(); y++) {
                for (int x = 0; x < gt.getWidth(); x++) {
                    // Blocks of 40 x 40 pixels whose row and column block indices sum to 1 modulo
                    // 3 are exocrine, e.g. x = 45, y = 0 gives 1 + 0 = 1 and so 127.
                    int label = (x / 40 + y / 40) % 3 == 1 ? 127 : 0;
                    for (int[] c : islets) {
                        // Islets are tested after the exocrine pattern, so they override it
                        // wherever they overlap.
                        if ((x - c[0]) * (x - c[0]) + (y - c[1]) * (y - c[1]) <= c[2] * c[2]) label = 255;
                    }
                    int noise = random.nextInt(16) - 8;
                    int rgb = label == 255 ? 0xC83C28 : label == 127 ? 0xE1AAA5 : 0xEBE8E1;
                    // Multiplying the noise of -8 to 7 by 0x010101 shifts all three channels at
                    // once; every base channel lies between 40 and 235, so no channel borrows from
                    // or carries into its neighbour.
                    sample.set(x, y, rgb + noise * 0x010101);
                    gt.set(x, y, label);
                }
            }
            // Files are numbered from 1, matching the loops in the tests that read them back.
            new FileSaver(new ImagePlus("sample", sample)).saveAsPng(new File(dir, samplePrefix + i + ".png").getPath());
            new FileSaver(new ImagePlus("gt", gt)).saveAsPng(new File(dir, gtPrefix + i + ".png").getPath());
        }
    }

    /**
     * A forest trained on one 20 x 20 example: dark red islet above, light grey background below.
     */
    public static FastRandomForestModel tinyModel() throws TrainingFailedException {
        ColorProcessor image = new ColorProcessor(20, 20);
        ByteProcessor gt = new ByteProcessor(20, 20);
        for (int i = 0; i < 400; i++) {
            boolean islet = i < 200;
            // With a width of 20, indices 0 to 199 fill the top ten rows; the islet's blue and the
            // background's grey change with the column, giving the forest some spread within each
            // class.
            image.set(i, islet ? 0xC02010 + (i % 20) : 0xE0E0E0 - (i % 20) * 0x010101);
            gt.set(i, islet ? 255 : 0);
        }
        return new FastRandomForestTraining<>(new RGBDatasetFactory()).train(
                Collections.singletonList(new LabeledExample(image, gt)),
                new FastRandomForestTrainingOptions(5, 0, 2, 1));
    }

    /**
     * Runs the Swing action on the event thread, waits up to a minute for the condition, then
     * lets the event that met it finish.
     */
    public static void onEventThread(Runnable action, java.util.function.BooleanSupplier until) throws Exception {
        // invokeAndWait returns only after the action has run on the event thread, so the polling
        // below starts after the click or show has been issued.
        javax.swing.SwingUtilities.invokeAndWait(action);
        long deadline = System.currentTimeMillis() + 60_000;
        while (!until.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("Timed out");
            Thread.sleep(100);
        }
        // The empty runnable is queued behind any events posted before the condition became true,
        // so waiting for it lets those events finish before the caller asserts.
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
    }
}
