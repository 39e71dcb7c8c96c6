/*
 * Checked exception carrying nothing beyond the default constructor and Exception's state.
 */
package cz.alvidor.felk.bia.analysis.exception;

public class WrongImageProcessorException extends Exception {
}
