package cz.alvidor.felk.bia.analysis.correct.color;

import ij.process.ColorProcessor;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class ColorCorrectionTest {

    private static ColorProcessor filled(int width, int rgb) {
        ColorProcessor image = new ColorProcessor(width, 1);
        Arrays.fill((int[]) image.getPixels(), rgb);
        return image;
    }

    /**
     * Blue is replaced by green when its 90th percentile stays below the minimal value, even if
     * the brightest twentieth of the pixels is blue.
     */
    @Test
    public void inventBlueOnlyWhenBlueIsMissing() {
        ColorProcessor missing = filled(100, 0x806010);
        for (int i = 95; i < 100; i++) missing.set(i, 0x8060FF);
        new InventBlue(0.1, 60).modify(missing);
        Assert.assertEquals(0x806060, missing.get(0));

        ColorProcessor present = filled(10, 0x806050);
        new InventBlue(0.1, 60).modify(present);
        Assert.assertEquals(0x806050, present.get(0));
    }

    /**
     * A dark image is scaled up to the mean grey level (saturating at 255); a bright one is left
     * as it is.
     */
    @Test
    public void adjustBrightnessOnlyBrightens() {
        ColorProcessor dark = filled(4, 0x786450);
        dark.set(3, 0xF07878);
        new AdjustBrightness(200).modify(dark);
        // The mean grey is (100 * 3 + 160) / 4 = 115, so every channel is scaled by 200 / 115.
        Assert.assertEquals(0xD0AD8B, dark.get(0));
        Assert.assertEquals(0xFFD0D0, dark.get(3));

        ColorProcessor bright = filled(4, 0xF0F0F0);
        new AdjustBrightness(200).modify(bright);
        Assert.assertEquals(0xF0F0F0, bright.get(0));
    }
}
