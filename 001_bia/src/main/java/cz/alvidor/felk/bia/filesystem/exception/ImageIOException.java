package cz.alvidor.felk.bia.filesystem.exception;

import java.io.IOException;

/**
 * Thrown to indicate that some error happened while reading / writing an image
 */
public class ImageIOException extends IOException {

    /**
     * Fixed so the serialized form stays compatible across builds.
     */
    private static final long serialVersionUID = -2483194602158892374L;

    /**
     * Extends IOException, so callers catching IOException also catch this.
     */
    public ImageIOException() {}

    public ImageIOException(String message) {
        super(message);
    }

    public ImageIOException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ImageIOException(Throwable throwable) {
        super(throwable);
    }
}
