/*
 * On click, logs the view event and opens CertRegisterLoginFragment through the host fragment's
 * navigator, under a tag taken from LoginFragment. When the host is ready, it then hides the
 * descendants of the login root layout from accessibility services.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.gun0912.tedpermission.R;
import com.syneno.smart.ui.cert.CertRegisterLoginFragment;

public class CertRegisterClickListener3 implements View.OnClickListener {

    public final BaseFragment fragmentHost;

    public CertRegisterClickListener3(BaseFragment _fragment) {
        fragmentHost = _fragment;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));

        // The simple class name of LoginFragment serves both as the bundle value and as the tag
        // the new fragment is added under.
        String tag = LoginFragment.class.getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString(VlandaJni.xorDecode(""), tag);
        fragmentHost.host.addFragment(CertRegisterLoginFragment.class, bundle, tag, true);

        // IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS needs API 19 (KITKAT), and the isReady
        // check keeps getRootLayout from being called on a host that is not ready.
        if (fragmentHost.host.isReady() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            LoginFragment.getRootLayout(fragmentHost.host).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

    }
}
