package com.daldator.stock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the answers the companion USIM-certificate service sends back to this app.
 */
public interface IDaldatorConCallback extends IInterface {
    void bindRes(boolean result) throws RemoteException;
    void connectRes(boolean result, int errorno) throws RemoteException;
    void daldatorJoinRes(boolean result, int errorno) throws RemoteException;
    void verifyAppRes(boolean success, String data) throws RemoteException;
    void sessionKeyRes(boolean result) throws RemoteException;
    void certListRes(boolean result, int errorno, String data) throws RemoteException;
    void certListUsimRes(boolean result, int errorno, String data) throws RemoteException;
    void verifyPinRes(boolean result, int errorno) throws RemoteException;
    void signRes(boolean result, String data) throws RemoteException;
    void certRes(boolean result, String data) throws RemoteException;

    abstract class Stub extends Binder implements IDaldatorConCallback {
        private static final String DESCRIPTOR = "com.daldator.stock.IDaldatorConCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDaldatorConCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDaldatorConCallback) {
                return (IDaldatorConCallback) local;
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
                case TRANSACTION_bindRes: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = _data.readInt() != 0;
                    bindRes(result);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectRes: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = _data.readInt() != 0;
                    int errorno = _data.readInt();
                    connectRes(result, errorno);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_daldatorJoinRes: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = _data.readInt() != 0;
                    int errorno = _data.readInt();
                    daldatorJoinRes(result, errorno);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyAppRes: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean success = _data.readInt() != 0;
                    String data = _data.readString();
                    verifyAppRes(success, data);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sessionKeyRes: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = _data.readInt() != 0;
                    sessionKeyRes(result);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_certListRes: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = _data.readInt() != 0;
                    int errorno = _data.readInt();
                    String data = _data.readString();
                    certListRes(result, errorno, data);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_certListUsimRes: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = _data.readInt() != 0;
                    int errorno = _data.readInt();
                    String data = _data.readString();
                    certListUsimRes(result, errorno, data);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyPinRes: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = _data.readInt() != 0;
                    int errorno = _data.readInt();
                    verifyPinRes(result, errorno);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_signRes: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = _data.readInt() != 0;
                    String data = _data.readString();
                    signRes(result, data);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_certRes: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = _data.readInt() != 0;
                    String data = _data.readString();
                    certRes(result, data);
                    _reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements IDaldatorConCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void bindRes(boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_bindRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connectRes(boolean result, int errorno) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    _data.writeInt(errorno);
                    remote.transact(Stub.TRANSACTION_connectRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void daldatorJoinRes(boolean result, int errorno) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    _data.writeInt(errorno);
                    remote.transact(Stub.TRANSACTION_daldatorJoinRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void verifyAppRes(boolean success, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_verifyAppRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sessionKeyRes(boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_sessionKeyRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void certListRes(boolean result, int errorno, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    _data.writeInt(errorno);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_certListRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void certListUsimRes(boolean result, int errorno, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    _data.writeInt(errorno);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_certListUsimRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void verifyPinRes(boolean result, int errorno) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    _data.writeInt(errorno);
                    remote.transact(Stub.TRANSACTION_verifyPinRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void signRes(boolean result, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_signRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void certRes(boolean result, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_certRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_bindRes = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_connectRes = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_daldatorJoinRes = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_verifyAppRes = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sessionKeyRes = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_certListRes = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_certListUsimRes = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_verifyPinRes = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_signRes = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_certRes = IBinder.FIRST_CALL_TRANSACTION + 9;
    }
}
