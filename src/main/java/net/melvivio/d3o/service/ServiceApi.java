/*
 * Operations a bound client calls: set the callback listener, send messages, initialize.
 */
package net.melvivio.d3o.service;

import android.os.Bundle;

import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

public interface ServiceApi {

    void setDXCallbackListener(DroidXCallbackListenerV2 callbackListener);

    void sendMessage(Bundle value);

    void initializeDroidXService();
}
