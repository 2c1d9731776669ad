/*
 * Shows a status message on the intro screen and logs it. When statusText is null the whole run is
 * skipped, including the log line, so the message is dropped entirely.
 */
package app.ui;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroTextUpdater implements Runnable {

    public final IntroActivity activity;
    public final String text;

    @Override
    public void run() {
        if (this.activity.statusText != null) {
            this.activity.statusText.setText(text);
            Logger2.logInfo(this.text);
        }
    }

    public IntroTextUpdater(final IntroActivity activity, final String text) {
        super();
        this.activity = activity;
        this.text = text;
    }
}
