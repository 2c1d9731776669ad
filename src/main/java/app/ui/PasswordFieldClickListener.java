/*
 * On click, stores the clicked view's tag as the selected index, which means the tag must be an
 * Integer. It then sets the secure input's description and the maximum length from AppConfig4,
 * pushes the host onto the keypad helper, opens the secure keyboard on the view, and calls
 * checkAndRun with the keyboard text.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class PasswordFieldClickListener implements View.OnClickListener {
    public final CertFragment2 dialogHost;

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        dialogHost.selectedIndex = (Integer) view.getTag();
        CertFragment2.getSecureInput(dialogHost).setDesc(dialogHost.getResString(R.string.cert_input_certpassword));
        CertFragment2.getSecureInput(dialogHost).setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
        CertFragment2.getKeypadHelper(dialogHost).pushFragment(dialogHost);
        CertFragment2.getSecureInput(dialogHost).onNFilter(view, 6868156910171058480L, 257);
        dialogHost.checkAndRun(dialogHost.getResString(R.string.execute_secure_keyboard));
    }

    public PasswordFieldClickListener(CertFragment2 dialogHost) {
        this.dialogHost = dialogHost;
    }
}
