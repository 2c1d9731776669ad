/*
 * Handles the install prompt's buttons, acting only on the positive one. In default mode it calls
 * the manager's install with the activity's context; otherwise it starts an intent built from a
 * fixed action and a parsed URI.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.R;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.dalleria.touchen.onepass.lib.OnePassManager;

public class OnePassInstallClickListener implements DialogInterface.OnClickListener {
    public final BaseMainActivity activity;

    public OnePassInstallClickListener(BaseMainActivity baseMainActivity) {
        this.activity = baseMainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; negative and neutral presses fall through with no
        // action.
        if (which == -1) {
            if (AppConfig.isDefaultMode()) {
                OnePassManager.install(this.activity.context);
                return;
            }

            Intent intent = new Intent(R.m(""), Uri.parse(kr.or.kftc.api.bankpay.R.m("")));
            this.activity.startActivity(intent);
        }
    }
}
