/*
 * Click handler that logs the click and opens the menu page through the login fragment
 * controller's openExternalUrl.
 */
package app.ui;

import android.view.View;

import com.google.zxing.client.android.R;

public class ShareClickListener implements View.OnClickListener {
    public final BaseFragment owner;

    public ShareClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);

        Logger2.logDebug(R.m(""));
        // The URL is the server URL followed directly by the menu URL, with no separator added, so
        // any slash between them has to come from one of the two values.
        LoginFragment.getController(this.owner.loginFragment).openExternalUrl(new StringBuilder().insert(0, AppConfig.serverUrl).append(AppConfig4.getInstance().getMenuUrl()).toString());
    }
}
