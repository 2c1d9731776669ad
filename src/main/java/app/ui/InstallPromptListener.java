package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** "App not installed" prompt of the login screen: OK opens the app's store page. */
public class InstallPromptListener implements DialogInterface.OnClickListener {
    public final LaunchAppRunnable host;

    public InstallPromptListener(LaunchAppRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(AppUtils.xorDecode(""));
            intent.setData(Uri.parse(com.syneno.psb.R.decode("")));
            this.host.holder.loginFragment.startActivity(intent);
        }
    }
}
