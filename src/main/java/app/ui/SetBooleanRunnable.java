/*
 * Parses the stored string as a boolean and passes the result to the app controller's
 * setSecureFlag.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class SetBooleanRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String value;

    public SetBooleanRunnable(KNBJSInterface jsInterface, String v) {
        this.jsInterface = jsInterface;
        value = v;
    }

    @Override
    public void run() {
        // Boolean.parseBoolean gives true only for "true" in any letter case; null or any other
        // text gives false.
        boolean flag = Boolean.parseBoolean(value);
        KNBJSInterface.appController.setSecureFlag(flag);
    }
}
