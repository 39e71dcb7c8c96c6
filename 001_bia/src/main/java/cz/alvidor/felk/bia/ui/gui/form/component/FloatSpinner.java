/*
 * Spinner over float values from 0 up to a given maximum, always starting at 0, whose editor shows
 * a fixed number of decimal places (3 by default, so 0.5 shows as 0.500).
 */
package cz.alvidor.felk.bia.ui.gui.form.component;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class FloatSpinner extends JSpinner {

    public FloatSpinner(float maximum, float step) {
        this(maximum, step, 3);
    }

    public FloatSpinner(float maximum, float step, int decimalPlaces) {
        super(
                new SpinnerNumberModel(
                    Float.valueOf(0),
                    Float.valueOf(0),
                    Float.valueOf(maximum),
                    Float.valueOf(step)));
        JSpinner.NumberEditor editor = (JSpinner.NumberEditor) getEditor();
        editor.getFormat().setMinimumFractionDigits(decimalPlaces);
        editor.getFormat().setMaximumFractionDigits(decimalPlaces);
    }

    /**
     * Unboxes the model's current value, which the model was created to hold as a Float.
     */
    public float getFloatValue() {
        return (float) getValue();
    }
}
