package com.daldator.stock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the companion USIM-certificate service (package com.daldator, action
 * com.daldator.connect): requests of this app; the answers come back through IDaldatorConCallback.
 */
public interface DaldatorCon extends IInterface {
    void registerCallback(IDaldatorConCallback callback) throws RemoteException;
    void unregisterCallback(IDaldatorConCallback callback) throws RemoteException;
    void verifyAppReq(String projectId, String appVersion, String encData) throws RemoteException;
    boolean sessionKeyReq(String checkData, String encSessionKey) throws RemoteException;
    boolean certListReq(String data) throws RemoteException;
    boolean certListUsimReq(String data) throws RemoteException;
    boolean daldatorJoinReq(String data) throws RemoteException;
    boolean verifyPinReq(String data, String pin) throws RemoteException;
    boolean signReq(String data, int index, String signData) throws RemoteException;
    boolean certReq(String data, int index) throws RemoteException;
    String getCertList(String data) throws RemoteException;
    String getCertListUsim(String data) throws RemoteException;
    String getCert(String data, int index) throws RemoteException;
    int saveCert(String data, String cert) throws RemoteException;
    void usimConnectReq() throws RemoteException;
    void daldatorConnectReq() throws RemoteException;

    abstract class Stub extends Binder implements DaldatorCon {
        private static final String DESCRIPTOR = "com.daldator.stock.DaldatorCon";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DaldatorCon asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DaldatorCon) {
                return (DaldatorCon) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    IDaldatorConCallback callback = IDaldatorConCallback.Stub.asInterface(_data.readStrongBinder());
                    registerCallback(callback);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    IDaldatorConCallback callback = IDaldatorConCallback.Stub.asInterface(_data.readStrongBinder());
                    unregisterCallback(callback);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyAppReq: {
                    _data.enforceInterface(DESCRIPTOR);
                    String projectId = _data.readString();
                    String appVersion = _data.readString();
                    String encData = _data.readString();
                    verifyAppReq(projectId, appVersion, encData);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sessionKeyReq: {
                    _data.enforceInterface(DESCRIPTOR);
                    String checkData = _data.readString();
                    String encSessionKey = _data.readString();
                    boolean result = sessionKeyReq(checkData, encSessionKey);
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_certListReq: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    boolean result = certListReq(data);
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_certListUsimReq: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    boolean result = certListUsimReq(data);
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_daldatorJoinReq: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    boolean result = daldatorJoinReq(data);
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_verifyPinReq: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    String pin = _data.readString();
                    boolean result = verifyPinReq(data, pin);
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_signReq: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    int index = _data.readInt();
                    String signData = _data.readString();
                    boolean result = signReq(data, index, signData);
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_certReq: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    int index = _data.readInt();
                    boolean result = certReq(data, index);
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCertList: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    String result = getCertList(data);
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getCertListUsim: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    String result = getCertListUsim(data);
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getCert: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    int index = _data.readInt();
                    String result = getCert(data, index);
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_saveCert: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    String cert = _data.readString();
                    int result = saveCert(data, cert);
                    _reply.writeNoException();
                    _reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_usimConnectReq: {
                    _data.enforceInterface(DESCRIPTOR);
                    usimConnectReq();
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_daldatorConnectReq: {
                    _data.enforceInterface(DESCRIPTOR);
                    daldatorConnectReq();
                    _reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements DaldatorCon {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(IDaldatorConCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IDaldatorConCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void verifyAppReq(String projectId, String appVersion, String encData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(projectId);
                    _data.writeString(appVersion);
                    _data.writeString(encData);
                    remote.transact(Stub.TRANSACTION_verifyAppReq, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean sessionKeyReq(String checkData, String encSessionKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(checkData);
                    _data.writeString(encSessionKey);
                    remote.transact(Stub.TRANSACTION_sessionKeyReq, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean certListReq(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_certListReq, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean certListUsimReq(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_certListUsimReq, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean daldatorJoinReq(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_daldatorJoinReq, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean verifyPinReq(String data, String pin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeString(pin);
                    remote.transact(Stub.TRANSACTION_verifyPinReq, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean signReq(String data, int index, String signData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeInt(index);
                    _data.writeString(signData);
                    remote.transact(Stub.TRANSACTION_signReq, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean certReq(String data, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeInt(index);
                    remote.transact(Stub.TRANSACTION_certReq, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCertList(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_getCertList, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCertListUsim(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_getCertListUsim, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCert(String data, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeInt(index);
                    remote.transact(Stub.TRANSACTION_getCert, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int saveCert(String data, String cert) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeString(cert);
                    remote.transact(Stub.TRANSACTION_saveCert, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void usimConnectReq() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_usimConnectReq, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void daldatorConnectReq() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_daldatorConnectReq, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_verifyAppReq = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sessionKeyReq = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_certListReq = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_certListUsimReq = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_daldatorJoinReq = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_verifyPinReq = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_signReq = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_certReq = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getCertList = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getCertListUsim = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getCert = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_saveCert = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_usimConnectReq = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_daldatorConnectReq = IBinder.FIRST_CALL_TRANSACTION + 15;
    }
}
