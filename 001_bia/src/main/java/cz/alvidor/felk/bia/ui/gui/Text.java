/*
 * Returns UI strings by key from the texts resource bundle, which is loaded once when the class
 * loads.
 */
package cz.alvidor.felk.bia.ui.gui;

import java.util.ResourceBundle;

public class Text {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("cz/alvidor/felk/bia/ui/gui/texts");

    public static String of(String key) {
        return bundle.getString(key);
    }
}
