/*
 * On click, builds a Bundle from the host login fragment's user id, a fixed code and server and
 * web URLs. It hands the Bundle to an existing CertFragment found by tag or, failing that, to the
 * fragment's navigator, then requests state 272 on the fragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.percentlayout.R;

public class DefaultShareClickListener implements View.OnClickListener {

    public final BaseFragment host;

    public DefaultShareClickListener(BaseFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {

        DeviceAuthHelper.logViewEvent(view);

        Logger2.logDebug(R.m(""));

        Bundle pData = new Bundle();
        pData.putInt(androidx.core.R.m(""), LoginFragment.getUserId(this.host.fragment));
        pData.putInt(R.m(""), 1028);
        pData.putString(androidx.core.R.m(""), AppConfig.serverUrl);
        pData.putString(R.m(""), AppConfig4.getInstance().getWebUrl());


        // The flag picks the extra entry: the app key when AppConfig.showDialog is true, otherwise
        // the web URL a second time.
        if (AppConfig.showDialog) {
            pData.putString(androidx.core.R.m(""), AppConfig4.getInstance().getAppKey());
        } else {

            pData.putString(R.m(""), AppConfig4.getInstance().getWebUrl());

        }

        CertFragment certFragment = (CertFragment) this.host.fragment.getFragmentManager().findFragmentByTag(LoginFragment.getFragmentTag(this.host.fragment));


        // With no fragment under that tag, the bundle goes out as a navigator message, so one of
        // the two routes always receives it.
        if (certFragment != null) {
            certFragment.setSavedState(pData);
        } else {
            LoginFragment.getNavigator(this.host.fragment).sendMessage(pData);
        }
        // Runs after delivery on both branches.
        this.host.fragment.requestState(272);

    }
}
