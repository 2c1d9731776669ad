/*
 * Dialog button handler that sends the library's join request on the positive button, unless the
 * host fragment is still verifying.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.syneno.csb.R;
import com.daldator.stock.DaldatorLibrary;

public class DaldatorJoinDialogListener4 implements DialogInterface.OnClickListener {
    public final CertManageHandler host;

    public DaldatorJoinDialogListener4(CertManageHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // While verifying is set, a long wait toast is shown and nothing is sent; buttons
            // other than positive do nothing at all.
            if (this.host.fragment.verifying) {
                Toast.makeText(this.host.fragment.getContext(), this.host.fragment.getResString(R.string.daldator_common_result_wait_verify), Toast.LENGTH_LONG).show();
                return;
            }
            DaldatorLibrary.acnn.daldatorJoinReq();
        }
    }


}
