package app.bankpay.secure;

/** Receiver of a cipher session set up by {@link SessionTask}: keeps the session and is told success or failure. */
public class ReceiveHost {

	public interface OnReceiveSuccessListner {
		void OnReceiveSuccessListner();
	}

	public interface OnReceiveFailListner {
		void OnReceiveFailListner(String code, String type, String message);
	}

	private final OnReceiveSuccessListner successListener;
	private final OnReceiveFailListner failListener;
	private CipherSession session;

	public ReceiveHost(OnReceiveSuccessListner successListener, OnReceiveFailListner failListener) {
		this.successListener = successListener;
		this.failListener = failListener;
	}

	public CipherSession getSession() {
		return session;
	}

	public static void storeSession(ReceiveHost host, CipherSession session) {
		host.session = session;
	}

	public static OnReceiveSuccessListner successListener(ReceiveHost host) {
		return host.successListener;
	}

	public static OnReceiveFailListner failListener(ReceiveHost host) {
		return host.failListener;
	}
}
