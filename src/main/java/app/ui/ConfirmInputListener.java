/*
 * Whichever dialog button is pressed, logs the click and a debug line, then has the login fragment
 * open an external URL ending in the text given at construction.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.livedata.core.R;

public class ConfirmInputListener implements DialogInterface.OnClickListener {

    public final FidoMenuClickListener2 owner;
    public final String text;

    public ConfirmInputListener(final FidoMenuClickListener2 owner, final String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        Logger2.logDebug(R.m(""));
        // Calling insert(0, ...) on an empty builder puts serverUrl first, so the URL reads
        // serverUrl, then the suffix from R.m, then text.
        String url = new StringBuilder().insert(0, AppConfig.serverUrl).append(androidx.swiperefreshlayout.R.m("")).append(text).toString();
        LoginFragment.getLoginFragment(owner.owner.fragment).openExternalUrl(url);
    }
}
