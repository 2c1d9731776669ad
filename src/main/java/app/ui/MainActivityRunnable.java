/*
 * Hands an app-to-app result back to the host context, which must be a MainActivity or the cast
 * throws ClassCastException.
 */
package app.ui;

import com.syneno.smart.ui.main.MainActivity;

public class MainActivityRunnable implements Runnable {
    public final AppToAppResultCallback resultCallback;

    public MainActivityRunnable(AppToAppResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        ((MainActivity) resultCallback.host.context).processAppToAppResult();
    }
}
