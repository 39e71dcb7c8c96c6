package cz.alvidor.felk.bia.util;

import java.util.concurrent.ExecutionException;

public final class ExceptionUtils {
    /**
     * In case the error was thrown as {@link ExecutionException},
     * the original error is obtained by repeatedly extracting {@link Throwable#getCause() causes}
     * until a throwable which is not {@link ExecutionException} is obtained.
     *
     * @param e the concurrent error
     * @return the original error
     */
    public static Throwable unwrapConcurrent(Throwable e) {
        // Unwraps nested ExecutionExceptions down to the first other cause. Returns null if a
        // cause is missing or the input is null.
        while (e instanceof ExecutionException)
            e = e.getCause();
        return e;
    }
}
