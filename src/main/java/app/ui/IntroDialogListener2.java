/*
 * Passes the intro dialog's answer to IntroActivity for the AppConfigTask's activity: the positive
 * button (which == -1) confirms, and any other button cancels.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroDialogListener2 implements DialogInterface.OnClickListener {
    public final AppConfigTask host;

    public IntroDialogListener2(AppConfigTask host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            IntroActivity.onDialogConfirmed(this.host.activity);
            return;
        }
        IntroActivity.onDialogCancelled(this.host.activity);
    }
}
