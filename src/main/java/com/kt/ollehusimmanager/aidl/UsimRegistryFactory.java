package com.kt.ollehusimmanager.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 서비스 바인더를 UsimRegistry 로 쓴다: 같은 프로세스면 그 객체, 아니면 바인더 호출 대리자.
 */
public final class UsimRegistryFactory {
    private UsimRegistryFactory() {
    }

    public static UsimRegistry asRegistry(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(UsimRegistry.DESCRIPTOR);
        if (local instanceof UsimRegistry) {
            return (UsimRegistry) local;
        }
        return new Proxy(binder);
    }

    private static final class Proxy implements UsimRegistry {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void registerClient(String packageName, String appId, boolean forceConnect, UsimCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                data.writeString(appId);
                data.writeInt(forceConnect ? 1 : 0);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
