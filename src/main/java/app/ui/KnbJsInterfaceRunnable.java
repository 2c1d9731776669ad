/*
 * Runnable that, when run, clears the session through the static appController field of
 * KNBJSInterface.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class KnbJsInterfaceRunnable implements Runnable {
    public final KNBJSInterface jsInterface;

    public KnbJsInterfaceRunnable(KNBJSInterface jsInterface) {
        super();
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        KNBJSInterface.appController.clearSession();
    }
}
