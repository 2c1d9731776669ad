// Stand-in for the SAS scraping engine's SASException (vendor code that no registry serves).
package kr.co.solledor.sasapi.common;

/** Failure of the SAS engine (not initialised, bad input, crypto error). */
public class SASException extends Exception {
    private final String errorCode;

    public SASException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public SASException(String errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
