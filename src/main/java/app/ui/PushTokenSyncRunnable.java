/*
 * Sets up the UB module on the JS interface and syncs this device's push token with it. The module
 * is fetched, given a package name and initialised with the interface's context. It then receives
 * the token read by PushUtils, with a QrMessageHandler bound to this runnable taking the result.
 */
package app.ui;

import com.seldanex.android.ubpay.mubmodule.UBModule;
import com.syneno.smart.ui.web.KNBJSInterface;

import net.melvivio.droidx3.library_serviceR.R;

public class PushTokenSyncRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String url;
    public final String value;

    public PushTokenSyncRunnable(KNBJSInterface kNBJSInterface, String str, String str2) {
        this.jsInterface = kNBJSInterface;
        this.value = str;
        this.url = str2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The module is stored on the interface first, so the calls below and later uses of
        // jsInterface.ubModule all go to the same instance.
        this.jsInterface.ubModule = UBModule.getUBModule();
        this.jsInterface.ubModule.setPackageName(KNBJSInterface.xorDecode(""));
        this.jsInterface.ubModule.initModule(this.jsInterface.context);
        String pushToken = PushUtils.getPushToken(this.jsInterface.context);
        Logger2.logDebug(new StringBuilder().insert(0, R.decodeString("")).append(pushToken).toString());
        this.jsInterface.ubModule.syncPushToken(this.jsInterface.context, pushToken, new QrMessageHandler(this));
    }
}
