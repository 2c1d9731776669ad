/*
 * Main-thread Handler that reacts to result messages for CertManageFragment, chosen by
 * message.what, with the outcome in arg1. It dismisses the fragment's dialogs and updates the
 * fragment's verifying, passwordChanged and copying flags and its count field. It also starts
 * follow-ups: the fragment timer, verify requests through DaldatorLibrary, alerts, toasts or
 * confirmCopyCert. count is shared state between branches: a value of 1 set by a 3707 or 3709
 * result is what lets a later successful 3701 result call confirmCopyCert.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.drawerlayout.R;

import com.syneno.smart.ui.cert.CertManageFragment;
import com.daldator.stock.DaldatorLibrary;

public class CertManageHandler extends Handler {
    public final CertManageFragment fragment;

    public CertManageHandler(CertManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Cases 3702, 3704 and 3705 read arg1 but take no action. Any other what value not listed
        // here is ignored.
        switch(message.what) {
            case 3701:
                // 3701 closes the fragment's progress dialog, while 3707 closes its separate
                // loading dialog.
                CertManageFragment.getProgressDialog(this.fragment).dismiss();
                // arg1 of 1 clears both flags, and the copy is confirmed only when count is 1. Any
                // other arg1 ends verification with passwordChanged set to true.
                if(message.arg1 == 1) {
                    Logger2.logInfo(ResponseParams.decodeXorAlt(""));
                    this.fragment.verifying = false;
                    this.fragment.passwordChanged = false;
                    if(this.fragment.count == 1) {
                        this.fragment.confirmCopyCert();
                    }
                } else {
                    Logger2.logInfo(R.m(""));
                    this.fragment.verifying = false;
                    this.fragment.passwordChanged = true;
                }
                break;
            case 3702:
                if(message.arg1 != 1) {
                }

                return;
            case 3704:
                int verifyResult = message.arg1;
                return;
            case 3705:
                int joinResult = message.arg1;
                return;
            case 3707:
                CertManageFragment.getLoadingDialog(this.fragment).dismiss();
                // Case 0 falls through into default, which only breaks. Its effect is therefore
                // count 0 and the failure alert.
                switch(message.arg1) {
                    case 0:
                        Logger2.logInfo(R.m(""));
                        this.fragment.count = 0;
                        AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), this.fragment.getResString(com.syneno.csb.R.string.daldator_common_result_fail));
                    default:
                        break;
                    // Only this case starts the fragment timer. Setting count to 1 here is what
                    // makes a later successful 3701 result continue to confirmCopyCert.
                    case 1:
                        Logger2.logInfo(R.m(""));
                        this.fragment.count = 1;
                        this.fragment.copying = true;
                        CertManageFragment.getTimer(this.fragment).start();
                        this.fragment.verifying = true;
                        DaldatorLibrary.acnn.appVerifyReq(ResponseParams.decodeXorAlt(""), VerifyMode.XB);
                        break;
                    // Like case 1, this sends a verify request but does not start the timer, and
                    // it asks the user to confirm joining through DaldatorJoinDialogListener4.
                    case 100:
                        Logger2.logInfo(ResponseParams.decodeXorAlt(""));
                        this.fragment.count = 100;
                        this.fragment.copying = true;
                        this.fragment.verifying = true;
                        DaldatorLibrary.acnn.appVerifyReq(R.m(""), VerifyMode.XB);
                        AlertHelper2.showConfirm(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), this.fragment.getResString(com.syneno.csb.R.string.daldator_common_result_fail_unuser), new DaldatorJoinDialogListener4(this));
                        break;
                    // This case matches 100 except that it shows a plain message instead of a
                    // confirm dialog; it is the last case, so it needs no break.
                    case 103:
                        Logger2.logInfo(ResponseParams.decodeXorAlt(""));
                        this.fragment.count = 103;
                        this.fragment.copying = true;
                        this.fragment.verifying = true;
                        DaldatorLibrary.acnn.appVerifyReq(R.m(""), VerifyMode.XB);
                        AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), this.fragment.getResString(com.syneno.csb.R.string.daldator_common_result_fail_update));
                }
                break;
            // Join results close no dialog. arg1 of 1 sets count to 1 and goes straight to
            // confirmCopyCert. Both 0 and any unlisted value show the join-failure toast.
            case 3709:
                switch(message.arg1) {
                    case 0:
                        Logger2.logInfo(R.m(""));
                        Toast.makeText(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.daldator_common_result_fail_join), Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Logger2.logInfo(ResponseParams.decodeXorAlt(""));
                        this.fragment.count = 1;
                        this.fragment.confirmCopyCert();
                        break;
                    case 2:
                        Logger2.logInfo(ResponseParams.decodeXorAlt(""));
                        Toast.makeText(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.daldator_common_result_cancel_join), Toast.LENGTH_LONG).show();
                        break;
                    case 105:
                        Logger2.logInfo(R.m(""));
                        Toast.makeText(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.daldator_common_result_wait_verify), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Logger2.logInfo(ResponseParams.decodeXorAlt(""));
                        Toast.makeText(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.daldator_common_result_fail_join), Toast.LENGTH_LONG).show();
                }
        }

    }
}
