/*
 * Handler that takes a callback name and callback data from each message's Bundle and passes both
 * to loadHtmlData on the static app controller. It runs on the looper of the thread that
 * constructed it.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.legacy.coreui.R;

import com.syneno.smart.ui.web.KNBJSInterface;

public class KnbJsInterfaceHandler extends Handler {
    public final KNBJSInterface jsInterface;

    public KnbJsInterfaceHandler(KNBJSInterface jsInterface) { this.jsInterface = jsInterface; }
    @Override public void handleMessage(Message msg) { super.handleMessage(msg);
        Bundle payload = msg.getData();
        // A missing key gives a null string, which is passed through unchanged.
        String callbackName = payload.getString(R.m(""));
        String callbackData = payload.getString(androidx.slidingpanelayout.R.m(""));
        KNBJSInterface.appController.loadHtmlData(callbackName, callbackData);
    }
}
