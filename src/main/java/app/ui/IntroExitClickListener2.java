/*
 * Dialog button handler that ignores which button was pressed and always calls
 * IntroActivity.exitApp for the stored activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroExitClickListener2 implements DialogInterface.OnClickListener {
    public final IntroActivity activity;

    public void onClick(DialogInterface dialogInterface, int i) {
        IntroActivity.exitApp(activity);
    }

    public IntroExitClickListener2(IntroActivity activity) {
        this.activity = activity;
    }
}
