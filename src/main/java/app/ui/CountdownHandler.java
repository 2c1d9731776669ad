/*
 * Calls BcQrCodeFragment.onTimerTick for each message it receives, but only while the fragment
 * still has seconds remaining.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 카운트다운을 위한 핸들러
 */
public class CountdownHandler extends Handler {
    public final BcQrCodeFragment fragment;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates it.
     */
    public CountdownHandler(BcQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The message contents are ignored. Once the remaining seconds reach 0, later messages do
        // nothing.
        if (BcQrCodeFragment.getRemainingSeconds(fragment) > 0) {
            BcQrCodeFragment.onTimerTick(fragment);
        }
    }
}
