/*
 * Handles a tap on a certificate entry by selecting that certificate and opening the secure keypad
 * for its password.
 */
package app.ui;

import android.view.View;

import com.google.android.gms.tasks.R;

public class CertPasswordClickListener implements View.OnClickListener {
  public final BaseFragment owner;

  public CertPasswordClickListener(BaseFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View view) {
    DeviceAuthHelper.logViewEvent(view);
    Logger2.logDebug(R.m(""));
    // The view's tag must be an Integer index into menuItems; a missing or non-Integer tag throws
    // here, before the selected certIndex changes.
    int index = ((Integer)view.getTag()).intValue();
    owner.loginFragment.certIndex = owner.loginFragment.menuItems.get(index).index;
    owner.loginFragment.keypad.setDesc(owner.loginFragment.getResString(com.syneno.csb.R.string.cert_input_certpassword));
    owner.loginFragment.keypad.setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
    // The keypad gets its prompt and maximum length before the fragment is pushed and onNFilter is
    // called, so it opens with those settings.
    LoginFragment.getHelper(owner.loginFragment).pushFragment(owner.loginFragment);
    owner.loginFragment.keypad.onNFilter(view, 6868156910171058480L, 256);
    owner.loginFragment.logAndShowAlert(owner.loginFragment.getResString(com.syneno.csb.R.string.execute_secure_keyboard));
  }
}
