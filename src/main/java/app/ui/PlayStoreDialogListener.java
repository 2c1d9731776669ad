/*
 * Dialog listener for the mandatory-update prompt in AppConfigTask: any button logs the click and
 * sends the task's activity to the Play Store.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.IntroActivity;

public class PlayStoreDialogListener implements DialogInterface.OnClickListener {
    public final AppConfigTask task;

    public PlayStoreDialogListener(AppConfigTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog,which);
        IntroActivity.openPlayStore(task.activity);
    }
}
