/*
 * Handler that turns each message into a result bundle and posts it to a second handler taken from
 * the owner. A what of 0 marks success and copies the owner's result flag and text; any other what
 * marks failure and attaches message.obj, which must be a BankPayException or the cast throws.
 */
package app.bankpay.secure;

import app.ui.StringDecoder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import kr.or.kftc.api.bankpay.BankPayException;

public class ResultHandler extends Handler {
	
	public final PayContext owner;

	public ResultHandler(PayContext pContext) {
		super();
		owner = pContext;
	}

	@Override
	public void handleMessage(Message message) {
		Bundle bundle = new Bundle();


		if (message.what == 0) {
			bundle.putBoolean(CipherSession.xorDecode(""), true);
			bundle.putBoolean(StringDecoder.decode(""), PayContext.resultFlag(owner));
			bundle.putString(CipherSession.xorDecode(""), PayContext.resultText(owner));
		} else {
			bundle.putBoolean(StringDecoder.decode(""), false);
			bundle.putParcelable(CipherSession.xorDecode(""), 
					(BankPayException) message.obj);
		}
		
		Message m1 = PayContext.resultHandler(owner).obtainMessage();
		m1.setData(bundle);
		PayContext.resultHandler(owner).sendMessage(m1);
		
	}
}
