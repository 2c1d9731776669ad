/*
 * Dialog click handler that, whichever button is pressed, builds a Bundle of user id, a fixed
 * code, the server URL and a string ending in VerifyMode.code. It delivers the Bundle to the login
 * fragment's cert fragment or navigator, then requests state 272.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.R;

public class DialogOkListener2 implements DialogInterface.OnClickListener {

    public final GotoMenuClickListener owner;

    public DialogOkListener2(GotoMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        DeviceAuthHelper.logDialogClick(dialogInterface, i);

        Bundle pData = new Bundle();
        pData.putInt(R.m(""), LoginFragment.getUserId(owner.owner.fragment));
        pData.putInt(androidx.lifecycle.R.m(""), 1028);
        pData.putString(R.m(""), AppConfig.serverUrl);
        // VerifyMode.code is read at click time and appended to a prefix string.
        pData.putString(androidx.lifecycle.R.m(""), R.m("") + VerifyMode.code);

        // Looked up by the cert fragment tag; if none is attached, the navigator receives the
        // bundle instead.
        CertFragment certFragment = (CertFragment) owner.owner.fragment.getFragmentManager().findFragmentByTag(LoginFragment.getCertFragmentTag(owner.owner.fragment));


        if (certFragment != null) {
            certFragment.setSavedState(pData);
        } else {
            LoginFragment.getNavigator(owner.owner.fragment).sendMessage(pData);
        }
        owner.owner.fragment.requestState(272);

    }
}
