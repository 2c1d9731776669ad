/*
 * Gets the UBModule singleton, stores it on the JS interface, sets its package name, initialises
 * it with the interface's context, and then asks for its auth state. The answer goes to a
 * JsMessageHandler bound to this runnable.
 */
package app.ui;

import androidx.vectordrawable.R;

import com.seldanex.android.ubpay.mubmodule.UBModule;
import com.syneno.smart.ui.web.KNBJSInterface;

public class UbPayAuthRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String url;

    public UbPayAuthRunnable(KNBJSInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        String tkn = url;

        // The module is kept in jsInterface.ubModule, so other code holding the same interface
        // uses this instance.
        jsInterface.ubModule = UBModule.getUBModule();
        jsInterface.ubModule.setPackageName(R.m(""));
        jsInterface.ubModule.initModule(jsInterface.context);

        jsInterface.ubModule.getAuthState(jsInterface.context, new JsMessageHandler(this));
    }
}
