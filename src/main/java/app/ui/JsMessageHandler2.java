/*
 * Handler that turns a status code from a UbModuleInitRunnable into a JavaScript callback. The
 * message's what value selects one of three result strings. That string is wrapped in a fixed
 * prefix and suffix, logged, and run on the shared static webHost.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.legacy.v4.R;

import com.syneno.smart.ui.fpms.utils.JsAction;
import com.syneno.smart.ui.web.KNBJSInterface;

public class JsMessageHandler2 extends Handler {

    public final UbModuleInitRunnable parent;

    public JsMessageHandler2(UbModuleInitRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        JsAction.decode("");
        String resultJSON;

        // Three outcomes: what equal to 0, what equal to -2147483646, and any other value each get
        // their own result string.
        if (msg.what == 0) {
            new StringBuilder().insert(0, R.m("")).append(String.format(JsAction.decode(""), new Object[]{Integer.valueOf(msg.what)})).toString();
            resultJSON = R.m("");
        } else if (msg.what == -2147483646) {
            new StringBuilder().insert(0, JsAction.decode("")).append(String.format(R.m(""), new Object[]{Integer.valueOf(msg.what)})).toString();
            resultJSON = JsAction.decode("");
        } else {
            new StringBuilder().insert(0, R.m("")).append(String.format(JsAction.decode(""), new Object[]{Integer.valueOf(msg.what)})).toString();
            resultJSON = R.m("");
        }

        String sb = new StringBuilder().insert(0, JsAction.decode("")).append(resultJSON).append(R.m("")).toString();
        Logger2.logDebug(sb);
        KNBJSInterface.webHost.runScriptIfNotEmpty(sb);
    }
}
