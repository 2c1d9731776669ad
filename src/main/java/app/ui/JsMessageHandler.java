/*
 * Handler that builds a script string around each message's what value, logs it, and hands it to
 * the shared KNBJSInterface app controller to run.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.percentlayout.R;

import com.syneno.smart.ui.web.KNBJSInterface;

public class JsMessageHandler extends Handler {

    public final UbPayAuthRunnable bridge;

    public JsMessageHandler(UbPayAuthRunnable bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handleMessage(Message msg) {
        String code = new StringBuilder().insert(0, R.m("")).append(msg.what).append(PushMessageUtil.unscrambleText("")).toString();
        Logger2.logDebug(code);
        KNBJSInterface.appController.runScriptIfNotEmpty(code);
    }
}
