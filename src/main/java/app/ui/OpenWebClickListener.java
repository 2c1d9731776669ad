/*
 * Handles a click by building a Bundle with the server URL, the app's package name, a fixed
 * string, the certificate tag and the int 2570. It then adds a WebSubFragment with that Bundle.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.transition.R;

import com.syneno.smart.ui.web.WebSubFragment;

public class OpenWebClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public OpenWebClickListener(BaseFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(ResponseParams.decodeXorAlt(""));
        Bundle bundle = new Bundle();
        bundle.putString(R.m(""), AppConfig.serverUrl);
        bundle.putString(ResponseParams.decodeXorAlt(""), AppConfig4.getInstance().getPackageName());
        bundle.putString(R.m(""), ResponseParams.decodeXorAlt(""));
        bundle.putString( R.m(""), LoginFragment.getCertTag(fragment.certFragment));
        bundle.putInt(ResponseParams.decodeXorAlt(""), 2570);
        Logger2.logDebug(R.m("") + LoginFragment.getCertTag(fragment.certFragment) + ResponseParams.decodeXorAlt(""));
        // The certificate tag is fetched again here and serves both as a Bundle value and as the
        // fragment tag, so the two stay equal.
        fragment.certFragment.addFragment(WebSubFragment.class, bundle, LoginFragment.getCertTag(fragment.certFragment), true);
    }
}
