/*
 * Finishes the given BaseMainActivity when any dialog button using this listener is pressed,
 * whatever button it is.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.comm.BaseMainActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final BaseMainActivity activity;

    public FinishOnClickListener(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
