package app.bankpay.secure;

import android.os.Handler;

/** Result of one bank-pay exchange (flag and text) and the handler that is told of it. */
public class PayContext {
	private final Handler resultHandler;
	private boolean resultFlag;
	private String resultText;

	public PayContext(Handler resultHandler) {
		this.resultHandler = resultHandler;
	}

	public void setResult(boolean flag, String text) {
		this.resultFlag = flag;
		this.resultText = text;
	}

	public static boolean resultFlag(PayContext context) {
		return context.resultFlag;
	}

	public static String resultText(PayContext context) {
		return context.resultText;
	}

	public static Handler resultHandler(PayContext context) {
		return context.resultHandler;
	}
}
