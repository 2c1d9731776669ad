package com.kt.ollehusimmanager.otaclient;

/**
 * USIM 서비스 연결 결과를 받는 쪽.
 */
public interface UFinConnection {
    void onServiceConnected();

    void onServiceConnectFail(String code);
}
