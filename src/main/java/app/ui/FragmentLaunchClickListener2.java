/*
 * Click handler that fills a Bundle with a page index, the fixed value 1028, the server URL and
 * the company name, and delivers it to a CertFragment. The fragment is looked up by the login tag.
 * An existing fragment gets the bundle through setSavedState; otherwise a new instance is created
 * and sent the bundle. Request 272 is then started.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.R;

import com.syneno.smart.ui.web.KNBJSInterface;

public class FragmentLaunchClickListener2 implements View.OnClickListener {
    public final BaseFragment fragment;

    public FragmentLaunchClickListener2(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        Bundle args = new Bundle();
        args.putInt(KNBJSInterface.decode(""), LoginFragment.getPageIndex(fragment.host));
        args.putInt(R.m(""), 1028);
        args.putString(KNBJSInterface.decode(""), AppConfig.serverUrl);
        args.putString(R.m(""), AppConfig4.getInstance().getCompanyName());
        // This local variable shadows the field, so the field is reached as this.fragment. A
        // fragment of another type under that tag would fail the cast with ClassCastException.
        CertFragment fragment = (CertFragment) this.fragment.host.getFragmentManager().findFragmentByTag(LoginFragment.getFragmentTag(this.fragment.host));
        if (fragment != null) {
            fragment.setSavedState(args);
        } else {
            LoginFragment.createInstance(this.fragment.host).sendMessage(args);
        }
        // The request starts only after the bundle has been delivered in either branch.
        this.fragment.host.startRequest(272);
    }
}
