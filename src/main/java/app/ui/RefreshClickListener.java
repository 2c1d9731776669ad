/*
 * Handles a click by logging the tapped view, then telling the CertExportFragment to show its main
 * view.
 */
package app.ui;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final CertExportFragment presenter;

    public RefreshClickListener(CertExportFragment presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        presenter.showMain();
    }
}
