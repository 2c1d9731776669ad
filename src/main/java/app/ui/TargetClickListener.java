/*
 * Click handler that logs the tapped view and then returns the CertListFragment to its main view.
 */
package app.ui;

import android.view.View;

public class TargetClickListener implements View.OnClickListener {
    public final CertListFragment target;

    public TargetClickListener(CertListFragment target) {
        this.target = target;
    }

    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        this.target.showMain();
    }
}
