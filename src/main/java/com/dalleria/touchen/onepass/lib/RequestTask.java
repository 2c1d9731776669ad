package com.dalleria.touchen.onepass.lib;

import android.os.Message;
import android.os.RemoteException;

/**
 * 서비스 연결 후 요청 메시지를 원패스 서비스로 전송하는 작업
 */
class RequestTask implements OnePassCallback {
	final OnePassConnector owner;
	final Message msg;
	final int mode;

	RequestTask(OnePassConnector owner, Message msg, int mode) {
		this.owner = owner;
		this.msg = msg;
		this.mode = mode;
	}

	@Override
	public void onConnected() {
		if (owner.serviceMessenger == null) {
			owner.notifyResult(8005, StringUtil2.decode(""), mode);
			return;
		}
		msg.replyTo = owner.replyMessenger;
		try {
			owner.serviceMessenger.send(msg);
		} catch (RemoteException e) {
			owner.logDebug(StringUtil2.decode("") + e.getMessage());
			owner.notifyResult(8004, StringUtil2.decode(""), mode);
		}
	}

	@Override
	public void onError(int resultCode, String resultMsg) {
		owner.notifyResult(resultCode, resultMsg, mode);
	}
}
