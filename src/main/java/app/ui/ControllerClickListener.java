/*
 * Logs the clicked view through DeviceAuthHelper, then gets the presenter of the held
 * CertPasswordChangeFragment via its static getPresenter accessor and refreshes it.
 */
package app.ui;

import android.view.View;

public class ControllerClickListener implements View.OnClickListener {
    public final CertPasswordChangeFragment fragment;
    
    public ControllerClickListener(CertPasswordChangeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        CertPasswordChangeFragment.getPresenter(fragment).refresh();
    }
}
