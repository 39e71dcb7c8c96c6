/*
 * Label that shows an icon with a tooltip; clicks are handled by mouse listeners that its users
 * attach.
 */
package cz.alvidor.felk.bia.ui.gui.form.component;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ClickableIcon extends JLabel {

    public ClickableIcon(Icon icon, String tooltip) {
        setIcon(icon);
        setToolTipText(tooltip);

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
