/*
 * Reacts to timer events for a BcQrCodeFragment by their code. Code 0 stops the countdown and
 * clears the remaining-time text. Code 1 only logs. Code 2 logs the fragment id and, when that id
 * is positive, stops the countdown, shows a message and goes back with state 272. Other codes do
 * nothing.
 */
package app.ui;

import com.google.firebase.firebase_common.R;

public class StatusResultHandler implements TimerCallback {
    public final BcQrCodeFragment owner;

    public StatusResultHandler(BcQrCodeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onEvent(int i) {
        if (i == 0) {
            Logger2.logDebug(R.decode(""));
            BcQrCodeFragment.stopCountdown(owner);
            BcQrCodeFragment.getRemainTimeView(owner).setText("");
            return;
        }
        if (1 == i) {
            Logger2.logDebug(com.google.firebase.analytics.connector.R.decode(""));
            return;
        }
        if (2 == i) {
            Logger2.logDebug(R.decode(""));
            Logger2.logDebug(new StringBuilder().insert(0, com.google.firebase.analytics.connector.R.decode("")).append(owner.getId()).toString());
            // With an id of 0 or less, event 2 only logs, and the countdown keeps running.
            if (owner.getId() > 0) {
                BcQrCodeFragment.stopCountdown(owner);
                AlertHelper2.showMessage(owner.getContext(), owner.getContext().getString(com.syneno.csb.R.string.default_alert_title), R.decode(""));
                owner.onBackState(272);
            }
        }
    }
}
