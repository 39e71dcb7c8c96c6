package cz.alvidor.felk.bia.analysis.dataset;

import java.util.Arrays;

public enum SampleClass {
    ISLET,
    EXOCRINE,
    BACKGROUND;

    /**
     * Determines the class this sample belongs to.
     *
     * @param groundTruthPixel grayscale ({@link ij.process.ImageConverter#convertToGray8}) pixel value
     * @return the class the sample belongs in
     */
    public static SampleClass fromPixel(int groundTruthPixel) {
        // Only the exact levels 0, 127 and 255 are accepted; any other grey level throws.
        switch (groundTruthPixel) {
            case 0:
                return BACKGROUND;
            case 127:
                return EXOCRINE;
            case 255:
                return ISLET;
            default:
                throw new IllegalArgumentException("Unexpected value of a pixel: " + groundTruthPixel + ". " +
                        "Ensure that the image is 8-bit gray, or use ImageConverter#convertToGray8.");
        }
    }

    /**
     * Follows the declaration order ISLET, EXOCRINE, BACKGROUND, which sets the nominal class
     * indices, so reordering the constants changes them.
     */
    public static String[] all() {
        return Arrays.stream(SampleClass.values())
                .map(Enum::toString)
                .toArray(String[]::new);
    }
}
