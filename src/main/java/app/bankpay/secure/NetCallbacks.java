package app.bankpay.secure;

import android.os.Bundle;

/** Holder of the listener that gets the answers of the bank-pay network layer (as a Bundle). */
public class NetCallbacks {

	public interface OnNetResponseListner {
		void OnNetResponseListner(Bundle bundle);
	}

	private final OnNetResponseListner listener;

	public NetCallbacks(OnNetResponseListner listener) {
		this.listener = listener;
	}

	public static OnNetResponseListner listener(NetCallbacks callbacks) {
		return callbacks.listener;
	}
}
