package cz.alvidor.felk.bia.ui.gui.controller;

import cz.alvidor.felk.bia.ui.gui.form.IsletJForm;

/**
 * Controller handling the behaviour of a form.
 *
 * @param <T> The form the controller works with
 */
public interface IsletJController<T extends IsletJForm> {
}
