/*
 * Dialog button handler for SetLoginTypeFragment. For any button, when the fragment's request code
 * is 2576 it packs the chosen login type and the code 1025 into a Bundle and delivers it; the
 * fragment is closed in every case.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.cursoradapter.R;

import com.syneno.smart.ui.login.SetLoginTypeFragment;

public class LoginTypeDialogListener implements DialogInterface.OnClickListener {
    public final SetLoginTypeFragment fragment;

    public LoginTypeDialogListener(SetLoginTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);

        if (SetLoginTypeFragment.getRequestCode(fragment) == 2576) {
            Bundle bundle = new Bundle();
            bundle.putInt(R.m(""), SetLoginTypeFragment.getLoginType(fragment));
            bundle.putInt(com.google.android.gms.common.R.m(""), 1025);

            // Delivery prefers the fragment found under the fragment's tag, storing the bundle as
            // its saved state; it must be a CertFragment or the cast throws. If none is found, the
            // bundle goes to the login handler instead.
            CertFragment cFt = (CertFragment) fragment.getFragmentManager().findFragmentByTag(SetLoginTypeFragment.getFragmentTag(fragment));
            if (cFt != null) {
                cFt.setSavedState(bundle);
            } else {
                SetLoginTypeFragment.getLoginHandler(fragment).sendMessage(bundle);
            }
        }
        fragment.close();
    }
}
