/*
 * Handler that passes each message's data bundle to the owner's current response listener, and
 * drops the message when no listener is set.
 */
package app.bankpay.secure;

import android.os.Handler;
import android.os.Message;

public class ResponseHandler extends Handler {

	public final NetCallbacks owner;

	@Override
	public void handleMessage(Message message) {

		if (NetCallbacks.listener(owner) != null) {
			NetCallbacks.listener(owner).OnNetResponseListner(message.getData());
		}
	}

	public ResponseHandler(NetCallbacks netcallbacks) {
		super();

		owner = netcallbacks;
	}
}
