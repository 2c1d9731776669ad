package app.bankpay.secure;

/**
 * Exception carrying an int error code, -1 when none is given, and its own message string returned
 * by getMessage, so the cause-only constructors still report the given text rather than the
 * cause's.
 */
public class CryptoException extends Exception {
	private static final long serialVersionUID = 1686750003912749198L;
	private int errorCode = -1;
	private String message = "";

	public CryptoException(String s, Throwable throwable) {
		super(throwable);
		message = s;
	}

	public CryptoException(int i, String s) {
		errorCode = i;
		message = s;
	}

	public CryptoException(String s) {
		message = s;
	}

	public CryptoException(int i, String s, Throwable throwable) {
		super(throwable);
		errorCode = i;
		message = s;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
