/*
 * Logs each tapped view, then asks the owning certificate fragment to switch to its main content.
 */
package app.ui;

import android.view.View;

public class CertFragmentClickListener implements View.OnClickListener {
    public final CertFragment2 owner;

    public CertFragmentClickListener(CertFragment2 fragment) {
        this.owner = fragment;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        this.owner.showMain();
    }
}
