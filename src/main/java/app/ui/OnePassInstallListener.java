/*
 * Dialog button handler for a LoginFragment that logs every click. On the positive button it
 * either installs OnePass through OnePassManager, when AppConfig reports default mode, or starts
 * an intent with a decoded action and URI from the fragment. Other buttons are only logged.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.gridlayout.R;

import com.dalleria.touchen.onepass.lib.OnePassManager;

public class OnePassInstallListener implements DialogInterface.OnClickListener {
    public final LoginFragment host;

    public OnePassInstallListener(LoginFragment target) {
        this.host = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        {
            String event = R.m("");
            Logger2.logDebug(event);
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (AppConfig.isDefaultMode()) {
                Context context = host.getContext();
                OnePassManager.install(context);
            } else {
                Intent intent = new Intent(com.google.android.gms.tasks.R.m(""), Uri.parse(R.m("")));
                host.startActivity(intent);
            }
        }
    }
}
