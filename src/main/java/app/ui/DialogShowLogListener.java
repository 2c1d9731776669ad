/*
 * When the date-picker dialog appears, records a screen log for it through Tealeaf, but only while
 * DeviceAuthHelper reports Tealeaf capture as active.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.cursoradapter.R;

import com.tl.uic.Tealeaf;
import com.tl.uic.util.CustomAsyncTaskCompatUtil;
import com.tl.uic.util.DialogLogScreenTask;

public class DialogShowLogListener implements DialogInterface.OnShowListener {
    public final CustomDatePickerDialog host;
    public final Activity activity;

    public DialogShowLogListener(CustomDatePickerDialog host, Activity activity) { this.host = host; this.activity = activity; }
    @Override public void onShow(DialogInterface dialog) {
        if (DeviceAuthHelper.isTealeafActive()) {
            // Runs through CustomAsyncTaskCompatUtil.executeParallel with an empty argument array;
            // the task receives the activity, the host dialog and the current Tealeaf session id.
            CustomAsyncTaskCompatUtil.executeParallel(new DialogLogScreenTask(this.activity,
                    R.m(""), this.host, Tealeaf.getCurrentSessionId()), new Void[0]);
        }
    }
}
