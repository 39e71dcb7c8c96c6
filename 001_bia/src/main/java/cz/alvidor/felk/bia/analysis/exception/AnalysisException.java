/*
 * Checked exception for analysis failures; every constructor passes its message, cause and
 * suppression and stack-trace flags straight to Exception, so callers can catch analysis errors
 * apart from others.
 */
package cz.alvidor.felk.bia.analysis.exception;

/**
 * General Analysis Exception.
 */
public class AnalysisException extends Exception {
    private static final long serialVersionUID = 2280793930466839603L;

    public AnalysisException() {
        super();
    }
    public AnalysisException(String message) {
        super(message);
    }
    public AnalysisException(String message, Throwable throwable) {
        super(message, throwable);
    }
    public AnalysisException(Throwable throwable) {
        super(throwable);
    }
    public AnalysisException(String message, Throwable throwable, boolean enableSuppression, boolean writableStackTrace) {
        super(message, throwable, enableSuppression, writableStackTrace);
    }
}
