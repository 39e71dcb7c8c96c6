/*
 * Builds the chain of image corrections used before segmentation; Analyzer applies them in list
 * order, each working on the previous one's output.
 */
package cz.alvidor.felk.bia.analysis;

import cz.alvidor.felk.bia.analysis.correct.Correction;
import cz.alvidor.felk.bia.analysis.correct.bg.RollingBallBackgroundSubtraction;
import cz.alvidor.felk.bia.analysis.correct.color.AdjustBrightness;
import cz.alvidor.felk.bia.analysis.correct.color.InventBlue;
import cz.alvidor.felk.bia.analysis.correct.color.NormalizeBackground;
import cz.alvidor.felk.bia.analysis.correct.color.bgstrategy.MaxBackgroundColorStrategy;

import java.util.Arrays;
import java.util.List;

public class IsletJCorrectionsFactory {

    public static List<Correction> createCorrections() {
        // Order matters: blue is filled in first, then colours are normalised against the
        // background, then background is subtracted, then brightness is raised. Each call returns
        // a new fixed-size list.
        return Arrays.asList(
                new InventBlue(0.1, 60),
                new NormalizeBackground(new MaxBackgroundColorStrategy(0.7, true, 100), 0.01),
                new RollingBallBackgroundSubtraction(150.0),
                new AdjustBrightness(240));
    }
}
