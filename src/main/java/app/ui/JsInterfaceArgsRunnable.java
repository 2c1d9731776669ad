/*
 * Task that carries two strings from the JavaScript interface and, when run, starts the Daldator
 * certificate check with them through the static appController on KNBJSInterface.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class JsInterfaceArgsRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String first;
    public final String second;

    public JsInterfaceArgsRunnable(KNBJSInterface jsInterface, String first, String second) { this.jsInterface = jsInterface; this.first = first; this.second = second; }
    @Override public void run() { KNBJSInterface.appController.startDaldatorCertCheck(first, second); }
}
