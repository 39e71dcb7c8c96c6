package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import io.github.cernoch.executioner.TimeoutException;

import java.util.Collections;
import java.util.List;

/**
 * Same as {@link io.github.cernoch.executioner.TimeoutException}, only with
 * the added <em>beforeTimeout</em> object, which captures
 * the increments done before the <code>SAT</code> task timed out.
 */
public class SatTimeOut extends TimeoutException {

    public final List<Increment> beforeTimeOut;

    public SatTimeOut(long timeOut, List<Increment> beforeTimeOut) {
        super(timeOut);
        // This is a read-only view, not a copy, so later changes to the passed list still show
        // through.
        this.beforeTimeOut = Collections.unmodifiableList(beforeTimeOut);
    }
}
