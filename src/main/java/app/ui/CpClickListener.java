/*
 * On click, logs the view event, then asks the held CertIssueFragment to go back to its main
 * screen through showMain.
 */
package app.ui;

import android.view.View;

public class CpClickListener implements View.OnClickListener {
    public final CertIssueFragment host;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        host.showMain();
    }
    public CpClickListener(CertIssueFragment host) {
        this.host = host;
    }
}
