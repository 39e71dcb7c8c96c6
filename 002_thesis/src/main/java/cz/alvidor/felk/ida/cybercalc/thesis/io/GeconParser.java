/*
 * Reads a text format whose first line lists one depth per position of an asymmetric geometry and
 * whose later lines are "K:" records of position/depth pairs, all written in a one-character code
 * of 0 to 35. array decodes a line character by character through posDepth, geometry wraps the
 * result in AsymmetricImpl and cutting passes it to Shape, while gecon splits a "K:" line into two
 * equal-length strings and pairs their characters. printPosDepth encodes a value back into that
 * code. Malformed text raises the unchecked FormatException rather than an IOException.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.csp.Implicitly;
import cz.alvidor.felk.ida.cybercalc.thesis.csp.PD;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Asymmetric;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Dimensions;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class GeconParser {

    public final Asymmetric geometry;
    public final List<Implicitly.Gecon> gecons;

    public GeconParser(Asymmetric geometry, List<Implicitly.Gecon> gecons) {
        this.geometry = geometry;
        this.gecons = gecons;
    }

    /**
     * The reader's line number becomes 1 right after its first line is read, if it started at
     * zero, so only that line is parsed as geometry. Every later line goes to gecon, so a blank
     * line throws FormatException. An empty reader leaves geometry null and the list empty.
     */
    public GeconParser(LineNumberReader reader) throws IOException {
        Asymmetric geometry = null;
        final List<Implicitly.Gecon> gecons = new ArrayList<>();
        String line;

        while ((line = reader.readLine()) != null) {
            if (reader.getLineNumber() == 1) {
                geometry = geometry(line);
            } else {
                gecons.add(gecon(line));
            }
        }

        this.geometry = geometry;
        this.gecons = Collections.unmodifiableList(gecons);
    }

    public static Asymmetric geometry(String line) {
        return new AsymmetricImpl(array(line));
    }

    public static Shape cutting(String line, Dimensions dims) {
        return new Shape(array(line), dims);
    }

    /**
     * Each character becomes one element: "1A3" gives [1, 10, 3]. An empty line gives an empty
     * array, and a null line throws NullPointerException.
     */
    public static int[] array(String line) {
        Objects.requireNonNull(line);
        final int[] depths = new int[line.length()];
        for(int pos = 0; pos < depths.length; pos++) {
            depths[pos] = posDepth(line.charAt(pos));
        }
        return depths;
    }

    /**
     * max is the largest depth, or 0 when there are no positions. units holds, for each position,
     * every depth above that position's own depth up to max: depths [1, 3, 2] give max 3 and units
     * (0,2), (0,3), (2,3). The depths array is stored as passed, so later changes to it show in
     * depth() but not in max or units.
     */
    private static class AsymmetricImpl implements Asymmetric {

        private final int max;
        private final int[] depths;
        private final Set<PD> units;

        public AsymmetricImpl(int[] depths) {
            int max = 0;
            for (int d : depths) {
                if (max < d) {
                    max = d;
                }
            }

            Set<PD> units = new HashSet<>();
            for (int pos = 0; pos < depths.length; pos++) {
                int d = depths[pos];
                for (int depth = d + 1; depth <= max; depth++) {
                    units.add(new PD(pos, depth));
                }
            }

            this.max = max;
            this.depths = depths;
            this.units = Collections.unmodifiableSet(units);
        }

        @Override
        public Set<PD> units() {
            return units;
        }

        @Override
        public int pos() {
            return depths.length;
        }

        @Override
        public int depths() {
            return max;
        }

        @Override
        public int depth(int position) {
            // A position outside 0 to pos()-1 throws ArrayIndexOutOfBoundsException.
            return depths[position];
        }
    }

    /**
     * "K:123:456" leaves "123:456", which splits into "123" and "456" and yields the pairs (1,4),
     * (2,5), (3,6). The rest must hold exactly one ':'; split drops a trailing empty part, so
     * "K:12:" also fails the two-part check.
     */
    public static Implicitly.Gecon gecon(String line) {
        Objects.requireNonNull(line);
        if (!line.startsWith("K:")) {
            throw new FormatException(line, "does not start with 'K:'");
        }
        // remove the "K:" part from the line
        final String numbers = line.substring(2);
        final String[] parts = numbers.split(":");
        if (parts.length != 2) {
            throw new FormatException(line, "must contain exactly 2 ':'");
        }
        if (parts[0].length() != parts[1].length()) {
            throw new FormatException(line, "must have as many positions as depths");
        }

        final Implicitly.Gecon gecon = new Implicitly.Gecon();
        for (int i = 0; i < parts[0].length(); i++) {
            int position = posDepth(parts[0].charAt(i));
            int depth = posDepth(parts[1].charAt(i));
            gecon.add(new PD(position, depth));
        }
        return gecon;

    }

    /**
     * Upper and lower case letters decode to the same value, so 'c' and 'C' both give 12.
     */
    public static int posDepth(char ch) {
        // is it a digit (numbers 0-9)?
        // is it a capital letter (numbers 10-35)?
        // is it a small letter (numbers 10-35)?
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        } else if (ch >= 'A' && ch <= 'Z') {
            return ch - 'A' + 10;
        } else if (ch >= 'a' && ch <= 'z') {
            return ch - 'a' + 10;
        } else {
            throw new FormatException("Character '" + ch + "' is not a cutting depth or a position");
        }
    }

    /**
     * Encodes only in digits and upper case, so decoding then encoding a lower case letter returns
     * its upper case form. For example, 12 gives 'C', and 36 or more throws.
     */
    public static char printPosDepth(int value) {

        if (value < 0) {
            throw new FormatException("Negative values are not supported.");
        }

        if (value < 10) {
            return (char) ('0' + value);
        }
        // values from 10 on are printed as letters starting at 'A'
        value = value - 10;
        if (value <= 25) {
            return (char) ('A' + value);
        }
        // original value is 36 or more
        throw new FormatException("Pos/depth '" + (value + 10) + "' is out-of-range.");
    }

    /**
     * Unchecked, so the reader constructor declares only IOException even though any line can fail
     * to parse.
     */
    public static class FormatException extends RuntimeException {

        public FormatException(String message) {
            super(message);
        }

        public FormatException(String line, String message) {
            super("Line '" + line + "' " + message);
        }
    }
}
