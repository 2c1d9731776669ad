/*
 * On a click, builds a Bundle with the login page index, the code 1028, the server URL and the
 * support URL, and hands it to the fragment found under the login fragment tag, or to a newly
 * created LoginFragment instance if none is found. Afterwards it starts request 272 on the owner's
 * activity, whichever path delivered the bundle.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.percentlayout.R;

import com.syneno.smart.ui.web.KNBJSInterface;

public class FragmentLaunchClickListener implements View.OnClickListener {
    public final BaseFragment owner;

    public FragmentLaunchClickListener(BaseFragment baseFragment) {
        this.owner = baseFragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        Bundle bundle = new Bundle();
        bundle.putInt(KNBJSInterface.xorDecode(""), LoginFragment.getPageIndex(this.owner.activity));
        bundle.putInt(R.m(""), 1028);
        bundle.putString(KNBJSInterface.xorDecode(""), AppConfig.serverUrl);
        bundle.putString(R.m(""), AppConfig4.getInstance().getSupportUrl());
        CertFragment certFragment = (CertFragment) this.owner.activity.getFragmentManager().findFragmentByTag(LoginFragment.getFragmentTag(this.owner.activity));
        // An attached fragment gets the bundle through setSavedState, which avoids a second
        // instance; sendMessage is used only when the lookup returned null.
        if (certFragment != null) {
            certFragment.setSavedState(bundle);
        } else {
            LoginFragment.createInstance(this.owner.activity).sendMessage(bundle);
        }
        this.owner.activity.startRequest(272);
    }
}
