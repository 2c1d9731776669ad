/*
 * Logs the tap and opens the keypad on the certificate password change fragment for the
 * confirm-password field, passing that field's label resource and the value 258.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class ConfirmPasswordClickListener implements View.OnClickListener {
	public final CertPasswordChangeFragment host;

	public ConfirmPasswordClickListener(CertPasswordChangeFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		DeviceAuthHelper.logViewEvent(v);
		CertPasswordChangeFragment.showKeypadOf(host, v, R.string.cert_change_password_confirm_password, 258);
	}
}
