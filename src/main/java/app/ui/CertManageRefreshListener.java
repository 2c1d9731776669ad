/*
 * Click handler for the certificate management screen that logs the click through
 * DeviceAuthHelper, then returns the fragment to its main view with showMain.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertManageFragment;

public class CertManageRefreshListener implements View.OnClickListener {
    public final CertManageFragment fragment;

    public CertManageRefreshListener(CertManageFragment fragment) { this.fragment = fragment; }
    @Override public void onClick(View v) { DeviceAuthHelper.logViewEvent(v); this.fragment.showMain(); }
}
