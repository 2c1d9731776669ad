/*
 * Logs the tap, then opens an external URL through the login fragment's web handler.
 */
package app.ui;

import android.view.View;

import io.fabric.sdk.android.R;

public class ShareClickListener4 implements View.OnClickListener {
    public final BaseFragment owner;

    public ShareClickListener4(BaseFragment baseFragment) {
        this.owner = baseFragment;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(CodedException.xorDecode(""));
        String s = R.m("");
        // The URL is AppConfig.serverUrl followed by two fixed strings.
        String str = AppConfig.serverUrl + CodedException.xorDecode("") + s;
        LoginFragment.getWebHandler(this.owner.loginFragment).openExternalUrl(str);
    }
}
