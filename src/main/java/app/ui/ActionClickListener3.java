/*
 * Click handler that logs the tapped view through DeviceAuthHelper, then asks the owning
 * fragment's navigator to refresh.
 */
package app.ui;

import android.view.View;

public class ActionClickListener3 implements View.OnClickListener {
    public final CertListFragment owner;

    public ActionClickListener3(CertListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        owner.navigator.refresh();
    }
}
