/*
 * Checked exception carrying a message plus a separate detail string, which can be set after
 * construction and is null unless supplied.
 */
package app.bankpay.secure;

public class ApiException extends Exception {
	public static final long serialVersionUID = 1L;
	private String detail;

	public ApiException(String detail, String message) {
		super(message);
		this.detail = detail;
	}

	public ApiException() {
		super();
	}

	public String getDetail() {
		return detail;
	}

	public ApiException(String message) {
		super(message);
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
