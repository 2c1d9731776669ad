/*
 * When run, saves the payload under the function name using the JavaScript interface's context.
 * All three values are fixed at construction, so the runnable can be posted and run later
 * unchanged.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class JsCallRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String functionName;
    public final String payload;

    public JsCallRunnable(KNBJSInterface jsInterface, String functionName, String payload) {

        this.jsInterface = jsInterface;
        this.functionName = functionName;
        this.payload = payload;
    }

    public void run() {
        SecurePrefs.saveKeyed(jsInterface.context, functionName, payload);
    }
}
