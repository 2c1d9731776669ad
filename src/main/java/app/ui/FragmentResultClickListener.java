/*
 * Dialog click handler that builds a bundle from the user id, the fixed value 1028, the server URL
 * and a path ending in a configured suffix. It hands the bundle to the certificate fragment when
 * one is attached, otherwise to the login fragment's navigator.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.tasks.R;

public class FragmentResultClickListener implements DialogInterface.OnClickListener {
    public final MenuAlertClickListener owner;

    public void onClick(DialogInterface dialoginterface, int i) {
        DeviceAuthHelper.logDialogClick(dialoginterface, i);
        Bundle bundle = new Bundle();
        bundle.putInt(R.m(""), LoginFragment.getUserId(owner.screen.loginFragment));
        bundle.putInt(com.google.firebase.messaging.R.m(""), 1028);
        bundle.putString(R.m(""), AppConfig.serverUrl);
        bundle.putString(com.google.firebase.messaging.R.m(""), (new StringBuilder()).insert(0, R.m("")).append(AppConfig5.pathSuffix).toString());
        // Lookup by tag returns null when no certificate fragment is in the fragment manager, and
        // that selects the navigator path.
        CertFragment certfragment = (CertFragment) owner.screen.loginFragment.getFragmentManager().findFragmentByTag(LoginFragment.getCertFragmentTag(owner.screen.loginFragment));
        if (certfragment != null)
            certfragment.setSavedState(bundle);
        else
            LoginFragment.getNavigator(owner.screen.loginFragment).sendMessage(bundle);
        // Action 272 is sent after either path, so the bundle is delivered before it.
        owner.screen.loginFragment.sendAction(272);
    }

    public FragmentResultClickListener(MenuAlertClickListener menualertclicklistener) {
        owner = menualertclicklistener;
    }
}
