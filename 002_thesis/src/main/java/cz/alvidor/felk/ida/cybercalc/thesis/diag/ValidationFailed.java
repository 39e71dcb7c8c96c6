/*
 * Unchecked exception that marks a key and lock of a Matrix as a failing pair; the message uses
 * the matrix's own names, while the fields keep the raw indices.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.diag;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

public class ValidationFailed extends RuntimeException {
    
    public final int key;
    public final int lock;
    public final Matrix task;

    public ValidationFailed(Matrix task, int key, int lock) {
        super("Problem with key '" + task.keyName(key) + "' "
                + "and lock '" + task.lockName(lock) + "'.");
        this.key = key;
        this.lock = lock;
        this.task = task;
    }
}
