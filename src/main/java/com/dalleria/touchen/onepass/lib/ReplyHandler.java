package com.dalleria.touchen.onepass.lib;

import android.os.Handler;
import android.os.Message;

/**
 * 메시지를 수신하기 위한 핸들러 객체
 */
class ReplyHandler extends Handler {
	final OnePassConnector owner;

	ReplyHandler(OnePassConnector owner) {
		this.owner = owner;
	}

	/**
	 * 핸들러를 통해 메시지를 수신할 경우, 사용자 핸들러로 메시지를 직접 전달하여 사용할 수 있게함.
	 */
	@Override
	public void handleMessage(Message msgObj) {
		if (owner.handler != null) {

			owner.logDebug(OnePassConnector.xorString("") + msgObj);

			// 사용자 정의 핸들러가 설정될 경우, 수신한 메시지를 즉시 전달함.
			owner.handler.handleMessage(msgObj);

		}
	}
}
