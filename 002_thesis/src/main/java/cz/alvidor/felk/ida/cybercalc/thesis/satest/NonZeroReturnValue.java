/*
 * Signals that a solver subprocess exited with a nonzero code, carrying the code and the rows
 * parsed before it ended.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import java.util.List;

public class NonZeroReturnValue extends BinaryException {

    private final int retval;

    public int getReturnValue() {
        return retval;
    }

    /**
     * Rows ParseCSV read from stdout up to process exit; may be empty if nothing was printed.
     */
    public final List<Increment> beforeTimeOut;

    public NonZeroReturnValue(int retval, List<Increment> beforeTimeOut) {
        // Message embeds the code, for example "Subprocess ended with return value 3."
        super("Subprocess ended with return value " + retval + ".");
        this.retval = retval;
        this.beforeTimeOut = beforeTimeOut;
    }
}
