/*
 * Logs a tap and sends the certificate issuing fragment back to its main screen.
 */
package app.ui;

import android.view.View;

public class DismissClickListener2 implements View.OnClickListener {
    public final CertIssueFragment dialog;

    public DismissClickListener2(CertIssueFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        dialog.showMain();
    }
}
