package cz.alvidor.felk.bia.analysis.exception;

/**
 * General Analysis Exception.
 */
public class AnalysisException extends Exception {
    private static final long serialVersionUID = 2280793930466839603L;

    public AnalysisException() {
        super();
    }
    public AnalysisException(String s) {
        super(s);
    }
    public AnalysisException(String s, Throwable throwable) {
        super(s, throwable);
    }
    public AnalysisException(Throwable throwable) {
        super(throwable);
    }
    /**
     * The two flags are Throwable's enableSuppression and writableStackTrace, in that order.
     */
    public AnalysisException(String s, Throwable throwable, boolean b, boolean b1) {
        super(s, throwable, b, b1);
    }
}
