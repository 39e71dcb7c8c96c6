/*
 * Training dialog with a TrainForm driven by a TrainFormController; the localized title is set in
 * its own constructor, which runs after GeneralDialog has built and packed the form.
 */
package cz.alvidor.felk.bia.ui.gui.dialog;

import cz.alvidor.felk.bia.ui.gui.Text;
import cz.alvidor.felk.bia.ui.gui.controller.IsletJController;
import cz.alvidor.felk.bia.ui.gui.form.TrainForm;
import cz.alvidor.felk.bia.ui.gui.form.controller.TrainFormController;

public class TrainDialog extends GeneralDialog<TrainForm> {
    public TrainDialog() {
        setTitle(Text.of("train.title"));
    }

    @Override
    protected TrainForm createForm() {
        return new TrainForm();
    }

    @Override
    protected IsletJController<TrainForm> createController(TrainForm form) {
        return new TrainFormController(form);
    }
}
