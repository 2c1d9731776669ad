package com.dalleria.touchen.onepass.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

public class OnePassConnector {
	//-----------------------------------------------------------------------------------------------//
	// Constants
	//-----------------------------------------------------------------------------------------------//
	private final String serviceClassName = "com.dalleria.touchen.onepass.Service.OnePassService";

	//-----------------------------------------------------------------------------------------------//
	// Variables
	//-----------------------------------------------------------------------------------------------//
	Context context = null;
	Handler handler = null;
	boolean bound; // have a connection with OnePassService
	Messenger serviceMessenger = null; // 원패스 서비스로 메시지를 보내는 변수

	//-----------------------------------------------------------------------------------------------//
	// Internal use
	//-----------------------------------------------------------------------------------------------//
	ServiceConnection serviceConnection;
	final Messenger replyMessenger = new Messenger(new ReplyHandler(this)); // 원패스 서비스가 보낸 메시지를 수신하는 변수

	//-----------------------------------------------------------------------------------------------//
	// Set variables
	//-----------------------------------------------------------------------------------------------//
	/**
	 * Context 설정
	 * @param context 컨텍스트
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Set up handler
	 * @param handler handler object
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Get connection state
	 * @return true: connected, false: disconnected
	 */
	public boolean isBound() {
		return bound;
	}

	/**
	 * Constructor
	 */
	public OnePassConnector(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
	}

	/**
	 * Send connection request
	 */

	public void connect() {
		connectService((OnePassCallback)null);
	}

	/**
	 * 원패스 서비스에 연결 요청을 하고, 연결되면 인자로 입력된 요청을 전송
	 * @param ctx 강제 바인딩 시 수행할 액션. null일경우 바인딩만 수행
	 */

	private synchronized void connectService(final OnePassCallback ctx) {
		Intent intent;

		if(bound) {
            logDebug(xorString(""));
            if(ctx != null) {
				ctx.onConnected();
            }
            return;
        }

        serviceConnection = new OnePassServiceConnection(this, ctx);
        intent = new Intent();

        intent.setComponent(new ComponentName(OnePassManager.GetOnePassPackageName(), "com.dalleria.touchen.onepass.Service.OnePassService"));
		logDebug(StringUtil2.decode("") + intent.getComponent().getPackageName());

		logDebug(xorString(""));
		boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		logDebug(StringUtil2.decode(""));

		if (result)
		{
			logDebug(xorString(""));
		} else {

			logDebug(StringUtil2.decode(""));

			if(ctx != null) {
				ctx.onError(8005, xorString(""));
			}
		}
	}

	/**
	 * Send cancel connection request
	 */
	public void disconnect() {

		logDebug(StringUtil2.decode(""));

		if(bound) {

			logDebug(xorString(""));

			// 바인딩이 되어있다면 언바인드
			context.unbindService(serviceConnection);
			bound = false;
		}

		serviceConnection = null;
		logDebug(StringUtil2.decode(""));
	}

	/**
	 * Send request to OnePassService
	 * @param msg Request message object
	 * @param mode Result transfer type
	 * @return Result code
	 */
	public int sendRequest(Message msg, int mode) {
		
		logDebug(StringUtil2.decode(""));

		// 핸들러 설정 되어있지 않다면 에러
		if (handler == null) {

			logDebug(xorString(""));

			return 8002;
		}

		// 서비스 연결 후 메시지를 전송할 작업 생성
		final RequestTask task = new RequestTask(this, msg, mode);
		connectService(task);
		logDebug(StringUtil2.decode(""));

		return 1200;
	}

	/**
	 * Handler에 lib단에서 수행된 내용 전달
	 * @param resultCode 결과 코드
	 * @param resultMsg 결과 메시지
	 * @param what 요청 종류
	 */
	final void notifyResult(int resultCode, String resultMsg, int what) {

		if (handler != null) {
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("resultCode", resultCode);
			bundle.putString("resultMsg", resultMsg);
			msg.setData(bundle);
			msg.what = what;
			handler.sendMessage(msg);
		}
	}

	// 연결 명령
	public static final String SET_INFO_ACTION = "setinfo";
	// 앱 호출 명령
	public static final String CALL_APP_ACTION = "callapp";
	// 요청 종류
	public static final String KEY_TYPE = "type";

	/**
	 * Log 활성화 명령
	 * @param msg Log 내용
	 */
	void logDebug(String msg) {
		if(OnePassManager.IsWriteableLog()) {
			Log.i("OnePassManager", msg);
		}
	}

	/**
	 * 뒤에서부터 문자를 0x62, 0x21 키로 번갈아 XOR 하여 문자열 복원
	 * @param _txt 인코딩된 문자열
	 * @return 복원된 문자열
	 */
	public static String xorString(String _txt)
	{
		char key = 0x21;
		char key2 = 0x62;

		int length = _txt.length(), i;
		char [] arr = new char[length];
		for(i = length - 1; i >= 0; i--)
		{
			arr[i] = (char)((char)_txt.charAt(i) ^ (char)key2); i--;
			if(i < 0) break;
			arr[i] = (char)((char)_txt.charAt(i) ^ (char)key);
		}

		return new String(arr);
	}
}
