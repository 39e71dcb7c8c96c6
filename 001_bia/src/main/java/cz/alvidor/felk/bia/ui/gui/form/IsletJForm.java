/*
 * Form contract: gives the container that a dialog uses as its content pane.
 */
package cz.alvidor.felk.bia.ui.gui.form;

import java.awt.Container;

public interface IsletJForm {
    Container getFormContainer();
}
