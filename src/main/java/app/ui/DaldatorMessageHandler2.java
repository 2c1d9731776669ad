/*
 * Turns event messages from the library into UI and state changes on the owning BaseMainActivity,
 * picking the event by msg.what and reading its result code from msg.arg1. A connection result
 * (3707) stores daldatorResultCode and daldatorConnected and, when connected, sets verifyPending
 * and sends appVerifyReq. A verification result (3701) clears verifyPending, records success or
 * failure, and goes on to confirmCertCopy only if the stored result code is 1. A join result
 * (3709) either goes straight to confirmCertCopy or shows a toast. The no-argument Handler
 * constructor binds it to the Looper of the thread that creates it.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.lifecycle.viewmodel.R;

import com.syneno.smart.ui.comm.BaseMainActivity;
import com.daldator.stock.DaldatorLibrary;

public class DaldatorMessageHandler2 extends Handler {
    /**
     * Shared state between message cases lives here: for example, 3707 writes daldatorResultCode
     * and 3701 later reads it to decide whether to copy the certificate.
     */
    public final BaseMainActivity activity;

    public DaldatorMessageHandler2(BaseMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        // Unknown what values reach the default branch and are ignored.
        switch (msg.what) {

            // arg1 == 1 means verification passed, so both pending and failed flags clear. Copying
            // with pendingCertSerial follows only when the earlier connection stored code 1; after
            // codes 100 or 103 a success ends here.
            case 3701:
                activity.showLoading(false);
                if (msg.arg1 == 1) {
                    Logger2.logInfo(com.google.android.gms.tasks.R.m(""));
                    activity.verifyPending = false;
                    activity.verifyFailed = false;

                    if (activity.daldatorResultCode == 1) {
                        activity.confirmCertCopy(activity.pendingCertSerial);
                    }
                } else {
                    // Any arg1 other than 1 counts as failure: verifyPending clears, but
                    // verifyFailed is set so later code can tell the check did not pass.
                    Logger2.logInfo(R.m(""));
                    activity.verifyPending = false;
                    activity.verifyFailed = true;
                }
                break;

            // 3702, 3704 and 3705 are received but change no state and show nothing.
            case 3702:

                if (msg.arg1 == 1) {

                }
                break;

            case 3704:
                int code = msg.arg1;
                break;

            case 3705:
                int status = msg.arg1;
                break;

            // The spinner is hidden first for every arg1 value, and case 1 alone turns it back on
            // while its verification request runs.
            case 3707:
                activity.showLoading(false);

                switch (msg.arg1) {
                    // Connected: store code 1, show loading, mark verification pending and send
                    // appVerifyReq; the 3701 case is where verifyPending is cleared again.
                    case 1:
                        Logger2.logInfo(R.m(""));
                        activity.daldatorResultCode = 1;
                        activity.daldatorConnected = true;

                        activity.showLoading(true);
                        activity.verifyPending = true;
                        DaldatorLibrary.acnn.appVerifyReq(com.google.android.gms.tasks.R.m(""), VerifyMode.XB);
                        break;

                    // Not connected: no verification request is sent and a generic failure alert
                    // is shown; verifyPending keeps whatever value it had.
                    case 0:
                        Logger2.logInfo(R.m(""));
                        activity.daldatorResultCode = 0;
                        activity.daldatorConnected = false;

                        AlertHelper2.showMessage(activity.context,
                                activity.getStringRes(com.syneno.csb.R.string.default_alert_title),
                                activity.getStringRes(com.syneno.csb.R.string.daldator_common_result_fail));
                        break;

                    // Connected with code 100: verification is still requested, without a spinner,
                    // and a confirm dialog offers a RetryAction bound to this handler. Because the
                    // stored code is 100, a later successful 3701 does not call confirmCertCopy.
                    case 100:
                        Logger2.logInfo(com.google.android.gms.tasks.R.m(""));
                        activity.daldatorResultCode = 100;
                        activity.daldatorConnected = true;
                        activity.verifyPending = true;
                        DaldatorLibrary.acnn.appVerifyReq(R.m(""), VerifyMode.XB);
                        AlertHelper2.showConfirm(activity.context,
                                activity.getStringRes(com.syneno.csb.R.string.default_alert_title),
                                activity.getStringRes(com.syneno.csb.R.string.daldator_common_result_fail_unuser),
                                new RetryAction(this));
                        break;

                    // Connected with code 103: same request as 100, but with a plain message alert
                    // and no retry action.
                    case 103:
                        Logger2.logInfo(com.google.android.gms.tasks.R.m(""));
                        activity.daldatorResultCode = 103;
                        activity.daldatorConnected = true;
                        activity.verifyPending = true;
                        DaldatorLibrary.acnn.appVerifyReq(R.m(""), VerifyMode.XB);
                        AlertHelper2.showMessage(activity.context,
                                activity.getStringRes(com.syneno.csb.R.string.default_alert_title),
                                activity.getStringRes(com.syneno.csb.R.string.daldator_common_result_fail_update));
                        break;

                    // Other arg1 values change nothing, though the spinner was already hidden
                    // above.
                    default:
                        break;
                }


                break;

            // No loading change here. Only arg1 1 stores code 1 and copies the certificate; 2, 0
            // and 105 each show their own toast, and any other value shows the same join-failure
            // toast as 0.
            case 3709:

                switch (msg.arg1) {
                    case 1:
                        Logger2.logInfo(com.google.android.gms.tasks.R.m(""));
                        activity.daldatorResultCode = 1;
                        activity.confirmCertCopy(activity.pendingCertSerial);
                        break;

                    case 2:
                        Logger2.logInfo(com.google.android.gms.tasks.R.m(""));
                        Toast.makeText(activity.context,
                                activity.getStringRes(com.syneno.csb.R.string.daldator_common_result_cancel_join),
                                Toast.LENGTH_LONG).show();
                        break;

                    case 0:
                        Logger2.logInfo(R.m(""));
                        Toast.makeText(activity.context,
                                activity.getStringRes(com.syneno.csb.R.string.daldator_common_result_fail_join),
                                Toast.LENGTH_LONG).show();
                        break;

                    case 105:
                        Logger2.logInfo(R.m(""));
                        Toast.makeText(activity.context,
                                activity.getStringRes(com.syneno.csb.R.string.daldator_common_result_wait_verify),
                                Toast.LENGTH_LONG).show();
                        break;

                    default:
                        Logger2.logInfo(com.google.android.gms.tasks.R.m(""));
                        Toast.makeText(activity.context,
                                activity.getStringRes(com.syneno.csb.R.string.daldator_common_result_fail_join),
                                Toast.LENGTH_LONG).show();
                        break;
                }


                break;

            default:
                break;
        }
    }
}
