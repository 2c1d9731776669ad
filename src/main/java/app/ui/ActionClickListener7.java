/*
 * Click handler for a SmartOtpFragment view: logs the click through DeviceAuthHelper, then calls
 * showMain on the owning fragment.
 */
package app.ui;

import android.view.View;

public class ActionClickListener7 implements View.OnClickListener {
    public final SmartOtpFragment owner;

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        this.owner.showMain();
    }

    public ActionClickListener7(SmartOtpFragment owner) {
        this.owner = owner;
    }
}
