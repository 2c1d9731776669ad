/*
 * Timer callback for PaymentQrFragment that handles event codes 0, 1 and 2 and ignores any other
 * code.
 */
package app.ui;

import androidx.appcompat.R;

import com.syneno.smart.ui.fpms.web.RequestFromWebview;

public class ResponseHandler implements TimerCallback {
    public final PaymentQrFragment owner;

    public ResponseHandler(PaymentQrFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onEvent(int eventCode) {
        // Code 0 cancels the timer and clears the remaining-time text; code 1 only logs.
        if (eventCode == 0) {
            Logger2.logDebug(RequestFromWebview.unscrambleText(""));
            PaymentQrFragment.cancelTimer(this.owner);
            PaymentQrFragment.getRemainTimeView(this.owner).setText("");
        } else if (1 == eventCode) {
            Logger2.logDebug(R.m(""));
        } else if (2 == eventCode) {
            Logger2.logDebug(RequestFromWebview.unscrambleText(""));
            Logger2.logDebug(R.m("") + this.owner.getId());
            // Code 2 acts only when the fragment has a positive id: it cancels the timer, shows a
            // message and calls onBackState(272). Otherwise it only logs.
            if (this.owner.getId() > 0) {
                PaymentQrFragment.cancelTimer(this.owner);
                AlertHelper2.showMessage(this.owner.getContext(), this.owner.getContext().getString(com.syneno.csb.R.string.default_alert_title), RequestFromWebview.unscrambleText(""));
                this.owner.onBackState(272);
            }
        }
    }
}
