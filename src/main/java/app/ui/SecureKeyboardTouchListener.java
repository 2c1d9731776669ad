/*
 * Touch listener that, when a view is released, opens the secure keypad for entering the login
 * password on the host fragment's login screen.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.loader.R;

public class SecureKeyboardTouchListener implements View.OnTouchListener {

	public final BaseFragment host;
	
    public SecureKeyboardTouchListener(BaseFragment host) {
    	this.host = host;
    }
	
	public boolean onTouch(View v, MotionEvent event) {
		DeviceAuthHelper.logViewEvent(v);
		Logger2.logDebug(R.m(""));
		
		host.loginFragment.hideKeyboard(v);
		
		// Every touch hides the system keyboard, but only ACTION_UP goes further; other actions
		// return false and are not consumed.
		if(event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		// The password field is cleared and the keypad's description and length limit are set
		// again before it is shown.
		host.loginFragment.certPasswordInput.setText("");
		host.loginFragment.keypad.setDesc(host.loginFragment.getResString(com.syneno.csb.R.string.login_input_login_password));
		host.loginFragment.keypad.setMaxLength(AppConfig4.getInstance().getLoginPasswordMaxLength());
		LoginFragment.getKeypadHelper(host.loginFragment).pushFragment(host.loginFragment);
		host.loginFragment.keypad.onNFilter(v, 6868156910171058480L, 257);
		host.loginFragment.logAndShowAlert(host.loginFragment.getResString(com.syneno.csb.R.string.execute_secure_keyboard));
		return true;
	}
}
