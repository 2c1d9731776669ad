/*
 * On click, logs the event, then opens AppConfig.serverUrl followed by the configured web URL as
 * an external URL through the login fragment's controller.
 */
package app.ui;

import android.view.View;

import androidx.gridlayout.R;

public class ShareClickListener2 implements View.OnClickListener {

    public final BaseFragment host;

    public ShareClickListener2(BaseFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);

        Logger2.logDebug(R.m(""));

        String uu = AppConfig.serverUrl + AppConfig4.getInstance().getWebUrl();
        LoginFragment.getController(this.host.fragment).openExternalUrl(uu);
    }
}
