package com.bradevan.mobile.android.app;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Stand-in for the remote interface of the i3G device-information collector service (com.bradevan SDK; not
 * served by any registry). Only what the app's proxy (app.ui.I3GServiceProxy) uses: the calls it forwards and
 * the Stub's fallback implementation, which is the proxy's own (none is set, the collector is absent).
 */
public interface II3GService extends IInterface {
    String getAndroidID() throws RemoteException;

    String getItem2(int index) throws RemoteException;

    String getMACHDD() throws RemoteException;

    String getInfoString() throws RemoteException;

    String getWidevineID() throws RemoteException;

    int runI3GMobile() throws RemoteException;

    String getProtocolString(int type, String first, String second, String third, String fourth, String fifth) throws RemoteException;

    Map runi3GGetEXData(boolean flag) throws RemoteException;

    String getMDUInfoValCode() throws RemoteException;

    String getMAC() throws RemoteException;

    String getMACNormalString() throws RemoteException;

    String getMDUInfo(int first, int second, int third) throws RemoteException;

    String getItem1() throws RemoteException;

    void setWasServerInfo(String host, int port, String extra) throws RemoteException;

    String getI3GAndVersion() throws RemoteException;

    void setCollServerInfo(String host, int port, int option) throws RemoteException;

    abstract class Stub extends Binder implements II3GService {
        public static II3GService getDefaultImpl() {
            return app.ui.I3GServiceProxy.defaultImpl;
        }
    }
}
