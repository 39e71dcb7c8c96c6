/*
 * Drains a subprocess's error stream line by line into the log at FINE level, so the pipe never
 * fills. It works as a Call, which passes IOException on, or as a Runnable, which logs the failure
 * instead.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import io.github.cernoch.executioner.Call;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReprintStdErr
        implements Call<Void, IOException>, Runnable {

    private final InputStream input;

    public ReprintStdErr(InputStream input) {
        this.input = input;
    }

    @Override
    public Void call() throws IOException {
        
        // The reader, and with it the wrapped stream, is closed when reading ends or fails.
        try (BufferedReader stderr = new BufferedReader(new InputStreamReader(input))) {

            L.finest("Started reading standard error.");

            String line;
            // Loops until end of stream, which normally comes when the process exits or is killed.
            while ((line = stderr.readLine()) != null) {
                L.log(Level.FINE, "Solver said: {0}", line);
            }
        }

        L.finest("Stopped reading standard error.");
        return null;
    }


    private final static Logger L =
            Logger.getLogger(ReprintStdErr.class.getName());

    @Override
    public void run() {
        // Runnable cannot throw checked exceptions, so an I/O failure becomes a WARNING log entry
        // and the thread ends normally.
        try {
            call();
        } catch (IOException ex) {
            L.log(Level.WARNING, "Can't read the stderr.", ex);
        }
    }
}
