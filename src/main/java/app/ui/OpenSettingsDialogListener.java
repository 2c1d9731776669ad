/*
 * On the positive button, starts a settings activity from the OTP fragment. The intent action is
 * chosen by the device's API level.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.base.R;

public class OpenSettingsDialogListener implements DialogInterface.OnClickListener {
    public final SmartOtpFragment owner;

    public OpenSettingsDialogListener(SmartOtpFragment fragment) {
        this.owner = fragment;
    }

    @Override  // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == -1) {
            Intent intent;
            // Devices at API 16 (JELLY_BEAN) or later use one action string; older devices use the
            // other.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                intent = new Intent(R.m(""));
            } else {
                intent = new Intent(net.melvivio.droidx3.library_serviceR.R.m(""));
            }
            owner.startActivity(intent);
        }
    }
}
