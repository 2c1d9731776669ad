/*
 * Dialog button listener that sends a join request through DaldatorLibrary when the positive
 * button is pressed, unless the activity is still waiting for verification.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.daldator.stock.DaldatorLibrary;

public class DaldatorJoinDialogListener implements DialogInterface.OnClickListener{
    public final BaseMainActivity activity;
    public DaldatorJoinDialogListener(BaseMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; other buttons fall through and do nothing.
        if (which == -1) {
            // While verification is pending, a long toast is shown and no join request is sent.
            if(activity.verifyPending) {
                Toast.makeText(activity.context, activity.getStringRes(R.string.daldator_common_result_wait_verify), Toast.LENGTH_LONG).show();
                return;
            }
            DaldatorLibrary.acnn.daldatorJoinReq();
        }
    }
}
