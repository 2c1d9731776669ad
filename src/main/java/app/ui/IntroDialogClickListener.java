/*
 * Dialog click listener that ignores which button was pressed and always exits the app through
 * IntroActivity.exitApp.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroDialogClickListener implements DialogInterface.OnClickListener {
    public final IntroActivity activity;

    public IntroDialogClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitApp();
    }
}
