/*
 * Builds a message from a fixed prefix, the device id for the bridge fragment's context and a
 * fixed suffix, logs it, and sends it to that fragment's web view.
 */
package app.ui;

import io.fabric.sdk.android.R;

public class DeviceInfoRunnable implements Runnable {
    public final WebWorkJsBridge bridge;

    public DeviceInfoRunnable(WebWorkJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        StringBuilder str = new StringBuilder();
        str.append(androidx.slidingpanelayout.R.m(""));
        str.append(DeviceAuthHelper.buildDeviceId(bridge.fragment.getContext()));
        str.append(R.m(""));
        String str2 = str.toString();
        Logger2.logDebug(str2);
        bridge.fragment.sendToWebView(str2);
    }
}
