/*
 * Sets up a UBModule on the JS interface. It gets the module instance, sets a package name and
 * initializes it with the interface's context. It then syncs the device push token, using a
 * JsMessageHandler2 built on this runnable as the callback.
 */
package app.ui;

import com.seldanex.android.ubpay.mubmodule.UBModule;
import com.syneno.smart.ui.web.KNBJSInterface;

import kr.co.cynenia.fpms.R;

public class UbModuleInitRunnable implements Runnable {

    public final KNBJSInterface jsInterface;
    public final String url;

    public UbModuleInitRunnable(KNBJSInterface inf, String s) {
        jsInterface = inf;
        url = s;
    }

    @Override
    public void run() {
        String urlParam = url;
        // Storing it in jsInterface.ubModule replaces any instance held there before.
        jsInterface.ubModule = UBModule.getUBModule();
        jsInterface.ubModule.setPackageName(R.m(""));
        jsInterface.ubModule.initModule(jsInterface.context);

        // The push token is read at run time, so the value synced is the one current when this
        // runnable executes.
        String pushToken = PushUtils.getPushToken(jsInterface.context);
        jsInterface.ubModule.syncPushToken(jsInterface.context, pushToken, new JsMessageHandler2(this));
    }
}
