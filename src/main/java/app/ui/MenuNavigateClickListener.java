/*
 * Button action for the notice shown by FidoMenuClickListener. It logs the click, then opens
 * AppConfig.serverUrl plus a fixed segment plus the chosen target through the owner's
 * LoginFragment.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.android.gms.base.R;

public class MenuNavigateClickListener implements DialogInterface.OnClickListener {
    public final FidoMenuClickListener menuListener;
    /**
     * Menu target chosen before the dialog was shown; appended last to the URL.
     */
    public final String target;

    public MenuNavigateClickListener(FidoMenuClickListener menuListener, String target) {
        this.menuListener = menuListener;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        Logger2.logDebug(R.m(""));
        String params = new StringBuilder().insert(0, AppConfig.serverUrl).append(com.google.zxing.client.android.R.m("")).append(target).toString();
        LoginFragment.findLoginFragment(menuListener.owner.loginFragment).openExternalUrl(params);
    }
}
