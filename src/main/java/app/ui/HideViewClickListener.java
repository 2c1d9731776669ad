/*
 * Click handler that records the view event and hides the host fragment's popup view by setting it
 * to GONE.
 */
package app.ui;

import android.view.View;

public class HideViewClickListener implements View.OnClickListener {
    public final CertFragment2 host;

    public HideViewClickListener(CertFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                this.host.popupView.setVisibility(View.GONE);
    }
}
