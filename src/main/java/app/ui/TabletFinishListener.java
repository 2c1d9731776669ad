/*
 * Logs the clicked dialog and button through DeviceAuthHelper, then finishes the tablet main
 * activity; which button was pressed makes no difference.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.TabletMainActivity;

// 앱 종료 메시지 리스너
public class TabletFinishListener implements DialogInterface.OnClickListener {

    public final TabletMainActivity activity;

    public TabletFinishListener(final TabletMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        activity.finish();
    }
}
