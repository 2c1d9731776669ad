/*
 * Click handler on CertSignFragment that prepares input for the tapped view. While
 * AppConfig.inProgress is set it shows the alternate input; otherwise it configures and opens the
 * secure keypad and shows a message.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class SecureKeyboardClickListener3 implements View.OnClickListener {
    public final CertSignFragment keyboardHost;

    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(CertInfo2.xorMask(""));
        this.keyboardHost.prepareInput(v);
        if (AppConfig.inProgress) {
            this.keyboardHost.showAlternateInput();
            return;
        }
        // Keypad setup happens before onNFilter opens it: the prompt text, a six-character limit,
        // and the host as click listener.
        this.keyboardHost.secureKeypad.setDesc(this.keyboardHost.loadString(R.string.simple_pw_input_txt));
        this.keyboardHost.secureKeypad.setMaxLength(6);
        CertSignFragment.accessKeypadListener(this.keyboardHost).setOnClickListener(this.keyboardHost);
        this.keyboardHost.secureKeypad.onNFilter(v, -2516352365369848050L, 256);
        CertSignFragment certSignFragment = this.keyboardHost;
        certSignFragment.showMessage(certSignFragment.loadString(R.string.execute_secure_keyboard));
    }

    public SecureKeyboardClickListener3(CertSignFragment keyboardHost) {
        this.keyboardHost = keyboardHost;
    }
}
