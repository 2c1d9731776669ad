/*
 * Resets the login fragment's simple PIN entry and reopens the secure keypad for a fresh password,
 * then shows the secure-keyboard alert.
 */
package app.ui;

import com.syneno.csb.R;

public class PasswordResetRunnable implements Runnable {
    public final BaseFragment screen;

    public PasswordResetRunnable(BaseFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.loginFragment.simplePinInput.setText("");
        // 암호 키패드 사용
        screen.loginFragment.keypad.setDesc(screen.loginFragment.getResString(R.string.login_input_simple_password));
        // The description and the 6-character limit are set before onNFilter is called, and the
        // fragment is pushed onto the input helper first.
        screen.loginFragment.keypad.setMaxLength(6);
        LoginFragment.getInputHelper(screen.loginFragment).pushFragment(screen.loginFragment);
        screen.loginFragment.keypad.onNFilter(null, -2516352365369848050L, 260);
        screen.loginFragment.logAndShowAlert(screen.loginFragment.getResString(R.string.execute_secure_keyboard));
    }
}
