/*
 * Runnable that closes the current fragment through the static appController of KNBJSInterface,
 * not through the stored jsInterface instance.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class WebCloseTask implements Runnable {
    public final KNBJSInterface jsInterface;

    public WebCloseTask(KNBJSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        KNBJSInterface.appController.closeFragment();
    }
}
