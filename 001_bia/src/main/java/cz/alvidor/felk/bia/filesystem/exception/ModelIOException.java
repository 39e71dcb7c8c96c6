package cz.alvidor.felk.bia.filesystem.exception;

import java.io.IOException;

/**
 * Thrown to indicate that some error happened while reading / writing a model
 */
public class ModelIOException extends IOException {

    /**
     * Fixed so the serialized form stays compatible across builds.
     */
    private static final long serialVersionUID = 2617826547705841294L;

    /**
     * Extends IOException, so callers catching IOException also catch this.
     */
    public ModelIOException() {}

    public ModelIOException(String message) {
        super(message);
    }

    public ModelIOException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ModelIOException(Throwable throwable) {
        super(throwable);
    }
}
