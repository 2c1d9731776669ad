/*
 * Runnable that forwards its stored name and value to launchCamera on KNBJSInterface's static
 * appController, which is read when run executes, not when the runnable is built.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class CallJsRunnable implements Runnable {
    public final String name;
    public final String value;
    public final KNBJSInterface jsInterface;

    public void run() {
        KNBJSInterface.appController.launchCamera(name, value);
    }

    public CallJsRunnable(KNBJSInterface jsInterface, String name, String value) {
        this.jsInterface = jsInterface;
        this.name = name;
        this.value = value;
    }
}
