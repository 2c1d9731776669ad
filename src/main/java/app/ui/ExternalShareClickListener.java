/*
 * On click, logs the view event and a debug line, then asks the login fragment's controller to
 * open a URL built from AppConfig.serverUrl followed by two fixed strings.
 */
package app.ui;

import android.view.View;

import androidx.legacy.coreui.R;

public class ExternalShareClickListener implements View.OnClickListener {

    public final BaseFragment host;

    public ExternalShareClickListener(BaseFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);

        Logger2.logDebug(R.m(""));

        String uu = AppConfig.serverUrl + com.crashlytics.android.beta.R.m("") + R.m("");

        LoginFragment.getController(this.host.fragment).openExternalUrl(uu);
    }
}
