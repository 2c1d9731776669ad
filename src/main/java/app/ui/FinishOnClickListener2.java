/*
 * Dialog button handler that finishes the IntroActivity it was built with, whatever button was
 * pressed, and does no logging.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.IntroActivity;

public class FinishOnClickListener2 implements DialogInterface.OnClickListener {
    public final IntroActivity activity;

    public FinishOnClickListener2(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
