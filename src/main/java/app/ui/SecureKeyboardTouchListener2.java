/*
 * Switches the login screen to simple-PIN entry through the secure keypad. Every touch hides the
 * keyboard. Only ACTION_UP clears the PIN field, sets the prompt and a six-character limit, pushes
 * the login fragment onto the keypad controller and opens the keypad. ACTION_UP returns true to
 * consume the event, and every other action returns false.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.media.R;

public class SecureKeyboardTouchListener2 implements View.OnTouchListener {

    public final BaseFragment owner;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        this.owner.loginFragment.hideKeyboard(v);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.owner.loginFragment.simplePinInput.setText("");
            this.owner.loginFragment.keypad.setDesc(this.owner.loginFragment.getResString(com.syneno.csb.R.string.login_input_simple_password));
            this.owner.loginFragment.keypad.setMaxLength(6);

            LoginFragment.getKeypadController(this.owner.loginFragment).pushFragment(this.owner.loginFragment);
            this.owner.loginFragment.keypad.onNFilter(v, -2516352365369848050L, 260);
            this.owner.loginFragment.logAndShowAlert(this.owner.loginFragment.getResString(com.syneno.csb.R.string.execute_secure_keyboard));
            return true;
        }
        return false;
    }

    public SecureKeyboardTouchListener2(final BaseFragment owner) {
        super();
        this.owner = owner;
    }
}
