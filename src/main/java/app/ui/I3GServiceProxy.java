/*
 * Client-side Binder proxy for II3GService. Each method packs its arguments into a Parcel, sends
 * it over the wrapped IBinder with a fixed transaction code and unpacks the reply. Every call
 * writes the interface descriptor first, then its arguments in declaration order. Flag 0 makes
 * each transact a blocking two-way call. If transact returns false and Stub.getDefaultImpl() gives
 * an object, the call is forwarded to it; otherwise readException rethrows any remote exception
 * before the result is read. Codes 1 to 16 are each used by exactly one method.
 */
package app.ui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.bradevan.mobile.android.app.II3GService;

import java.util.Map;

public class I3GServiceProxy implements II3GService {
    public static II3GService defaultImpl;
    /**
     * The remote service's Binder; every transact goes through it, and asBinder returns it
     * unchanged.
     */
    private IBinder remote;

    /**
     * Transaction code 14, no arguments; the reply carries a single string.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getAndroidID() throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            // A false transact with no default implementation still takes the else branch, so the
            // reply parcel is read even though the remote did not fill it.
            if (!this.remote.transact(14, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getAndroidID();
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            // The reply is recycled before the data; the finally block runs even when transact or
            // readException throws, so neither pooled parcel is lost.
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 12; index is written as the only int after the token, and a string is read back.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getItem2(int index) throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            _data.writeInt(index);
            if (!this.remote.transact(12, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getItem2(index);
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * The given IBinder is stored as is, and its descriptor is not checked here; every method
     * depends on it being non-null.
     */
    public I3GServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Code 9, no arguments, string result.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getMACHDD() throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            if (!this.remote.transact(9, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getMACHDD();
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 6, no arguments, string result.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getInfoString() throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            if (!this.remote.transact(6, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getInfoString();
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 15, no arguments, string result.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getWidevineID() throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            if (!this.remote.transact(15, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getWidevineID();
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 3, no arguments; unlike the getters, it reads an int from the reply, and the fallback
     * returns whatever int the default implementation gives.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public int runI3GMobile() throws RemoteException {
        int i;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            if (!this.remote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                i = Stub.getDefaultImpl().runI3GMobile();
            } else {
                _reply.readException();
                i = _reply.readInt();
            }
            return i;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 5; type is written first as an int, then the five strings from first to fifth, and the
     * remote has to read them in that same order.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getProtocolString(int type, String first, String second, String third, String fourth, String fifth) throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            _data.writeInt(type);
            _data.writeString(first);
            _data.writeString(second);
            _data.writeString(third);
            _data.writeString(fourth);
            _data.writeString(fifth);
            // The fallback receives the same six arguments unchanged, because the parcel contents
            // are not reused for it.
            if (!this.remote.transact(5, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getProtocolString(type, first, second, third, fourth, fifth);
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 4; the boolean is sent as an int, 1 for true and 0 for false, because Parcel is written
     * with writeInt here.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public Map runi3GGetEXData(boolean flag) throws RemoteException {
        Map map;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            _data.writeInt(flag ? 1 : 0);
            if (!this.remote.transact(4, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                map = Stub.getDefaultImpl().runi3GGetEXData(flag);
            } else {
                _reply.readException();
                // readHashMap uses this class's loader to rebuild the map's values, so any value
                // types in the reply must be loadable by it; the result is returned as a raw Map.
                map = _reply.readHashMap(getClass().getClassLoader());
            }
            return map;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Returns the same Binder that the proxy was built with, not a new object.
     */
    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * Code 16, no arguments, string result.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getMDUInfoValCode() throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            if (!this.remote.transact(16, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getMDUInfoValCode();
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 8, no arguments, string result.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getMAC() throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            if (!this.remote.transact(8, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getMAC();
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 10, no arguments, string result.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getMACNormalString() throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            if (!this.remote.transact(10, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getMACNormalString();
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 13; the three ints are written in the order first, second, third, and a string is read
     * back.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getMDUInfo(int first, int second, int third) throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            _data.writeInt(first);
            _data.writeInt(second);
            _data.writeInt(third);
            if (!this.remote.transact(13, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getMDUInfo(first, second, third);
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 11, no arguments, string result.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public String getItem1() throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            if (!this.remote.transact(11, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getItem1();
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 2; host, port and extra are written as string, int, string, and the reply is only
     * checked for an exception.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public void setWasServerInfo(String host, int port, String extra) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            _data.writeString(host);
            _data.writeInt(port);
            _data.writeString(extra);
            // On the fallback path nothing is read from the reply at all, so no remote exception
            // can surface from it.
            if (!this.remote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                Stub.getDefaultImpl().setWasServerInfo(host, port, extra);
            } else {
                _reply.readException();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override // com.bradevan.mobile.android.app.II3GService
    public String getI3GAndVersion() throws RemoteException {
        String str;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            if (!this.remote.transact(7, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                str = Stub.getDefaultImpl().getI3GAndVersion();
            } else {
                _reply.readException();
                str = _reply.readString();
            }
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 1; host, port and option are written as string, int, int, and the reply carries no
     * value, only a possible exception.
     */
    @Override // com.bradevan.mobile.android.app.II3GService
    public void setCollServerInfo(String host, int port, int option) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bradevan.mobile.android.app.II3GService");
            _data.writeString(host);
            _data.writeInt(port);
            _data.writeInt(option);
            if (!this.remote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                Stub.getDefaultImpl().setCollServerInfo(host, port, option);
            } else {
                // readException throws only when the reply begins with an exception record written
                // by the remote; a normal reply returns without effect.
                _reply.readException();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * The same string that every call writes as its interface token, which the receiving side
     * compares with to confirm the request targets this interface.
     */
    public String getDescriptor() {
        return "com.bradevan.mobile.android.app.II3GService";
    }
}
