/*
 * Click handler on LoginFragment that packs a result bundle holding the fragment's request code,
 * the value 1028, the configured server URL and a fixed string. It hands the bundle to a
 * CertFragment already registered under the fragment's result tag, or otherwise to the fragment's
 * result handler. It then closes the login fragment with code 272.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.media.R;

public class FragmentResultClickListener2 implements View.OnClickListener {
    public final LoginFragment fragment;

    public FragmentResultClickListener2(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));

        Bundle bundle = new Bundle();
        bundle.putInt(androidx.core.R.m(""), LoginFragment.accessRequestCode(this.fragment));
        bundle.putInt(R.m(""), 1028);
        bundle.putString(androidx.core.R.m(""), AppConfig.serverUrl);
        bundle.putString(R.m(""), androidx.core.R.m(""));

        // Hand the result to an already shown fragment, otherwise to the fallback handler
        CertFragment certFragment = (CertFragment) this.fragment.getFragmentManager().findFragmentByTag(LoginFragment.accessResultTag(this.fragment));
        if (certFragment != null) {
            certFragment.setSavedState(bundle);
        } else {
            LoginFragment.accessResultHandler(this.fragment).sendMessage(bundle);
        }
        // Runs on both delivery paths, after the bundle has been handed over.
        this.fragment.finishWithCode(272);
    }
}
