/*
 * Click handler on LoginFragment that hides the soft keyboard for the tapped view's window and
 * then opens SetLoginTypeFragment. The bundle carries a fixed string, the login fragment's own
 * argument and the value 2576, and the fragment's open option is passed along.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syneno.psb.R;
import com.syneno.smart.ui.login.SetLoginTypeFragment;

public class LoginTypeClickListener3 implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginTypeClickListener3(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.decodeString(""));
        ((InputMethodManager) this.fragment.getContext().getSystemService(PushMessageUtil.unscrambleText(""))).hideSoftInputFromWindow(v.getWindowToken(), 0);
        Bundle bundle = new Bundle();
        bundle.putString(R.decodeString(""), PushMessageUtil.unscrambleText(""));
        bundle.putString(R.decodeString(""), LoginFragment.accessLoginArgument(this.fragment));
        bundle.putInt(PushMessageUtil.unscrambleText(""), 2576);
        Class<SetLoginTypeFragment> cls = SetLoginTypeFragment.class;
        LoginFragment loginFragment = this.fragment;
        loginFragment.openFragment(cls, bundle, LoginFragment.accessOpenOption(loginFragment), true);
    }
}
