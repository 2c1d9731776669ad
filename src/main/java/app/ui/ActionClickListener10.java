/*
 * Click listener that logs the tapped view and then asks the adapter's host to perform its action.
 */
package app.ui;

import android.view.View;

public class ActionClickListener10 implements View.OnClickListener {

    public final PaymentListAdapter owner;

    public ActionClickListener10(PaymentListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);

        owner.host.performAction();
    }
}
