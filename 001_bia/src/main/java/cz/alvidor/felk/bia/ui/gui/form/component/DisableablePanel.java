/*
 * Disabling or enabling the panel walks its component tree depth first, setting the same flag on
 * each descendant so a whole nested form switches together.
 */
package cz.alvidor.felk.bia.ui.gui.form.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel whose {@link #setEnabled(boolean)} reaches every component inside it, nested ones too.
 */
public class DisableablePanel extends JPanel {

    public DisableablePanel() {
    }

    public DisableablePanel(LayoutManager layout) {
        super(layout);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setEnabled(this, enabled);
    }

    private static void setEnabled(Container container, boolean enabled) {
        for (Component component : container.getComponents()) {
            component.setEnabled(enabled);
            // A nested DisableablePanel has already recursed through its own override on the call
            // above, so descending into it again would visit its subtree twice.
            if (component instanceof Container && !(component instanceof DisableablePanel)) {
                setEnabled((Container) component, enabled);
            }
        }
    }
}
