/*
 * Handles the bind to the wallet client service. On connect it wraps the binder as a registry and
 * registers this app, passing the callback that later delivers the USIM service. On disconnect or
 * binding death it clears the proxy and Messenger, so later requests return 7007.
 */
package com.kt.ollehusimmanager.otaclient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.kt.ollehusimmanager.aidl.UsimRegistryFactory;

final class ClientServiceConnection implements ServiceConnection {
    private UFinClientBase owner;

    ClientServiceConnection(UFinClientBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        owner.usimService = null;
        owner.outMessenger = null;
    }

    /**
     * KTClientService binding 되었을때 호출된다.
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            owner.usimRegistry = UsimRegistryFactory.asRegistry(service);

            String packageName = owner.context.getPackageName();
            if ("com.google.android.apps.walletnfcrel".equals(packageName))
                packageName = "android.apps.walletnfcrel";
            // Only the last 32 characters of the name are registered; a 40-character package name,
            // for example, is cut to characters 8 through 39.
            packageName = packageName.length() > 32 ? packageName.substring(packageName.length() - 32, packageName.length()) : packageName;

            owner.usimRegistry.registerClient(packageName, owner.appId, owner.forceConnect, owner.serviceCallback);
        } catch (RemoteException e) {
            // A failed registration is only logged, so the app's listener receives no callback
            // from this path.
            Log.e("", "", e);
        }
    }

    /**
     * KTClientService binding 해제 되었을때 호출
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.usimService = null;
        owner.outMessenger = null;
    }
}
