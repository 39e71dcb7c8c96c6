/*
 * Thread factory that names each new thread after a prefix and a running count, so solver I/O
 * threads are recognisable in logs and dumps.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import java.util.concurrent.ThreadFactory;

public class NameThread implements ThreadFactory {
    
    /**
     * Counts threads created so far; the pre-increment makes the first one "name-1".
     */
    private int built = 0;
    private final String name;
    
    public NameThread(String name) {
        this.name = name + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + ++built);
    }
}
