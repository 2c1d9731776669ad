/*
 * Logs the click, then opens the fragment's keypad for the tapped view, titled with the
 * new-password string resource, passing 257 unchanged.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class PasswordClickListener implements View.OnClickListener {
    public final CertPasswordChangeFragment host;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        CertPasswordChangeFragment.showKeypadOf(host, v, R.string.cert_change_password_new_password, 257);

    }
    public PasswordClickListener(CertPasswordChangeFragment host) {
        this.host = host;
    }
}
