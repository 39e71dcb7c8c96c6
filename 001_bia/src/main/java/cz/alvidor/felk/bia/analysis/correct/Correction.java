/*
 * Contract for a step that rewrites an RGB image in place.
 */
package cz.alvidor.felk.bia.analysis.correct;

import ij.process.ColorProcessor;

public interface Correction {

    void modify(ColorProcessor image);
}
