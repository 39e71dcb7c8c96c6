/*
 * Base for the plugin's dialogs: the constructor gets a form from the subclass, builds its
 * controller, then shows the form's container and packs the dialog. These hooks run before
 * subclass constructors, so they cannot use subclass fields.
 */
package cz.alvidor.felk.bia.ui.gui.dialog;

import cz.alvidor.felk.bia.ui.gui.controller.IsletJController;
import cz.alvidor.felk.bia.ui.gui.form.IsletJForm;

import java.awt.Dimension;

import javax.swing.JDialog;

public abstract class GeneralDialog<Form extends IsletJForm> extends JDialog {
    public GeneralDialog() {
        setMinimumSize(new Dimension(500, 30));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        final Form form = createForm();
        createController(form);

        setContentPane(form.getFormContainer());
        pack();
    }

    protected abstract Form createForm();

    protected abstract IsletJController<Form> createController(Form form);
}
