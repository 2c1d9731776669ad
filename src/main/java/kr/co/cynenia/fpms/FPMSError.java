package kr.co.cynenia.fpms;

/**
 * An error reported by the fPMS SDK to an {@link OnFPMSListener}.
 */
public class FPMSError extends Exception {
    public FPMSError(String message) {
        super(message);
    }
}
