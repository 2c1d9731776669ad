package com.kt.ollehusimmanager.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * USIM 서비스가 클라이언트 등록 결과를 알려 주는 콜백.
 */
public interface UsimCallback extends IInterface {
    String DESCRIPTOR = "com.kt.ollehusimmanager.aidl.UsimCallback";

    void onConnected(IBinder service, IBinder messenger) throws RemoteException;

    void onConnectFailed(IBinder service, IBinder messenger, String code) throws RemoteException;

    void onDisconnected(String code) throws RemoteException;
}
