/*
 * Logs the clicked view, then refreshes the navigator that CertExportFragment exposes for the held
 * fragment through its static getNavigator accessor.
 */
package app.ui;

import android.view.View;

public class CertSettingsClickListener implements View.OnClickListener {
    public final CertExportFragment fragment;
    
    public CertSettingsClickListener(CertExportFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        CertExportFragment.getNavigator(fragment).refresh();
    }
}
