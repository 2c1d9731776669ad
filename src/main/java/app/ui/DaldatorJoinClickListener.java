/*
 * Dialog button handler that logs every click through DeviceAuthHelper. Only the positive button
 * continues: it shows a long toast asking the user to wait when host.fragment.verifying is true,
 * and otherwise calls daldatorJoinReq.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.syneno.csb.R;
import com.daldator.stock.DaldatorLibrary;

public class DaldatorJoinClickListener implements DialogInterface.OnClickListener {
    public final DaldatorFragment host;

    public DaldatorJoinClickListener(final DaldatorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
       DeviceAuthHelper.logDialogClick(dialog, which);

        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }

        if (host.fragment.verifying == true) {
            Toast.makeText(host.fragment.getContext(), host.fragment.getResString(R.string.daldator_common_result_wait_verify), Toast.LENGTH_LONG).show();
        } else {
            DaldatorLibrary.acnn.daldatorJoinReq();
        }

    }
}
