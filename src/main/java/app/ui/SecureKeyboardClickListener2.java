/*
 * Opens the secure keypad to enter a certificate password; the certificate is chosen by the index
 * stored in the tapped view's tag.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.R;

// 보안키패드
public class SecureKeyboardClickListener2 implements View.OnClickListener {

    public final LoginFragment host;

    public SecureKeyboardClickListener2(final LoginFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        host.daldatorCertIndex = (Integer) v.getTag();
        host.keypad.setDesc(host.getResString(com.syneno.csb.R.string.cert_input_certpassword));
        host.keypad.setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
        // The host is pushed onto the keypad controller and the description and max length are set
        // before onNFilter opens the keypad; an alert about the secure keyboard then follows.
        LoginFragment.getKeypadController(host).pushFragment(host);
        host.keypad.onNFilter(v, 6868156910171058480L, 258);
        host.logAndShowAlert(host.getResString(com.syneno.csb.R.string.execute_secure_keyboard));
    }
}
