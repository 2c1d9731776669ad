package com.dalleria.touchen.onepass.lib;

/**
 * 원패스 서비스 연결 결과를 받는 콜백
 */
interface OnePassCallback {
	/** 서비스에 연결됨 */
	void onConnected();

	/** 연결 실패 */
	void onError(int resultCode, String resultMsg);
}
