/*
 * Click listener that logs the tapped view, then refreshes the navigator it gets from the held
 * CertIssueFragment2 through the static getNavigator accessor.
 */
package app.ui;

import android.view.View;

public class CvClickListener implements View.OnClickListener {
    public final CertIssueFragment2 host;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        CertIssueFragment2.getNavigator(host).refresh();
    }
    public CvClickListener(CertIssueFragment2 host) {
        this.host = host;
    }
}
