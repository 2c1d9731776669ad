/*
 * Hides the owning CustomWebViewClient's progress view when run, then logs a debug line.
 */
package app.ui;

import androidx.drawerlayout.R;

public class HideProgressRunnable implements Runnable {

    public final CustomWebViewClient owner;

    public HideProgressRunnable(CustomWebViewClient app) {
        this.owner = app;
    }

    @Override
    public void run() {
        owner.progressView.setLoadingVisible(false);
        Logger2.logDebug(R.m(""));
    }
}
