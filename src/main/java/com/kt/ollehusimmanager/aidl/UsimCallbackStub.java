package com.kt.ollehusimmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * UsimCallback 의 바인더 쪽: 서비스가 보낸 호출을 풀어 콜백 메서드로 넘긴다.
 */
public abstract class UsimCallbackStub extends Binder implements UsimCallback {
    static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_onConnectFailed = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onDisconnected = IBinder.FIRST_CALL_TRANSACTION + 2;

    public UsimCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_onConnected:
                data.enforceInterface(DESCRIPTOR);
                onConnected(data.readStrongBinder(), data.readStrongBinder());
                reply.writeNoException();
                return true;
            case TRANSACTION_onConnectFailed:
                data.enforceInterface(DESCRIPTOR);
                onConnectFailed(data.readStrongBinder(), data.readStrongBinder(), data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_onDisconnected:
                data.enforceInterface(DESCRIPTOR);
                onDisconnected(data.readString());
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
