package com.kt.ollehusimmanager.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * USIM 서비스의 클라이언트 등록 창구.
 */
public interface UsimRegistry extends IInterface {
    String DESCRIPTOR = "com.kt.ollehusimmanager.aidl.UsimRegistry";

    void registerClient(String packageName, String appId, boolean forceConnect, UsimCallback callback) throws RemoteException;
}
