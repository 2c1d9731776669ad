/*
 * Receives connection outcomes from the remote registry and writes them into fields shared with
 * the owning client: the USIM service proxy and the outgoing Messenger. It then notifies the app's
 * listener of the outcome.
 */
package com.kt.ollehusimmanager.otaclient;

import android.os.IBinder;
import android.os.Messenger;

import com.kt.ollehusimmanager.aidl.UsimCallbackStub;
import com.kt.ollehusimmanager.aidl.UsimServiceFactory;

final class ClientCallbackImpl extends UsimCallbackStub {
    private UFinClientBase owner;

    ClientCallbackImpl(UFinClientBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(IBinder service, IBinder messenger) {
        owner.usimService = UsimServiceFactory.asUsimService(service);
        owner.outMessenger = new Messenger(messenger);
        owner.connection.onServiceConnected();
    }

    @Override
    public final void onConnectFailed(IBinder service, IBinder messenger, String code) {
        // Even on failure the proxy and Messenger are stored, so later calls pass the client's
        // null checks instead of returning 7007.
        owner.usimService = UsimServiceFactory.asUsimService(service);
        owner.outMessenger = new Messenger(messenger);
        owner.connection.onServiceConnectFail(code);
    }

    @Override
    public final void onDisconnected(String code) {
        owner.usimService = null;
        owner.outMessenger = null;
        owner.connection.onServiceConnectFail(code);
    }
}
