/*
 * Logs the click through DeviceAuthHelper, then asks the certificate-issue fragment's navigator to
 * refresh.
 */
package app.ui;

import android.view.View;

public class CertActionClickListener implements View.OnClickListener {
    public final CertIssueFragment fragment;

    public CertActionClickListener(CertIssueFragment fragment) { this.fragment = fragment; }
    @Override public void onClick(View v) { DeviceAuthHelper.logViewEvent(v); CertIssueFragment.getNavigatorRef(this.fragment).refresh(); }
}
