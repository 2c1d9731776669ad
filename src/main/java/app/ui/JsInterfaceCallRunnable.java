/*
 * Task that, when run, asks the app controller held statically on KNBJSInterface to exit the app.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class JsInterfaceCallRunnable implements Runnable {
    public final KNBJSInterface jsInterface;

    public JsInterfaceCallRunnable(KNBJSInterface jsInterface) { this.jsInterface = jsInterface; }
    @Override public void run() { KNBJSInterface.appController.exitApp(); }
}
