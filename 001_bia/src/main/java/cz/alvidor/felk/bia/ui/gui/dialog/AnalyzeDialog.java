/*
 * Analysis dialog: it supplies an AnalyzeForm and an AnalyzeController bound to that form, and the
 * GeneralDialog constructor creates them in that order before showing the form's container.
 */
package cz.alvidor.felk.bia.ui.gui.dialog;

import cz.alvidor.felk.bia.analysis.model.SegmentationModel;
import cz.alvidor.felk.bia.ui.gui.controller.AnalyzeController;
import cz.alvidor.felk.bia.ui.gui.controller.IsletJController;
import cz.alvidor.felk.bia.ui.gui.form.AnalyzeForm;

public class AnalyzeDialog<M extends SegmentationModel> extends GeneralDialog<AnalyzeForm> {
    @Override
    protected AnalyzeForm createForm() {
        return new AnalyzeForm();
    }

    @Override
    protected IsletJController<AnalyzeForm> createController(AnalyzeForm form) {
        return new AnalyzeController<>(form);
    }
}
