/*
 * Handles result messages from the certificate library, chosen by msg.what, by updating the owning
 * EditableFragment's busy, failed, verifying and mode fields and by showing dialogs, toasts or
 * posted runnables. A 3707 result stores the chosen mode and sends appVerifyReq. A 3709 result can
 * also set mode to 1. A 3701 message carries a success flag in arg1, and on success it reads the
 * certificate list and branches on the mode stored earlier. For the mode 1 and 100 branches of
 * 3701 to act, the mode must already have been set before that message arrives.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldator.stock.DaldatorLibrary;

import me.dm7.barcodescanner.core.R;

public class DaldatorHandler extends Handler {
    public final EditableFragment owner;
    /**
     * The implicit Handler() super call binds this handler to the Looper of the thread that
     * constructs it, so handleMessage runs on that thread.
     */
    public DaldatorHandler(EditableFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 3701: {
                // The progress dialog is dismissed before arg1 is checked, so it closes on both
                // success and failure.
                EditableFragment.getProgressDialog(owner).dismiss();

                // Only an arg1 of 1 counts as success. Any other value, for example 0, clears
                // busy, marks the fragment failed and leaves without reading certificates.
                if (msg.arg1 != 1) {
                    Logger2.logInfo(R.m(""));
                    owner.busy = false;
                    owner.failed = true;
                    break;
                } else {
                    Logger2.logInfo(R.m(""));
                    owner.busy = false;
                    owner.failed = false;
                }

                // A null list, or bytes whose text (decoded with the platform charset) equals the
                // string returned by R.m, counts as having no certificate and shows the
                // no-certificate message.
                byte[] list = DaldatorLibrary.acnn.getCertList();
                if (null == list || com.google.firebase.iid.R.m("").equals(new String(list))) {
                    DialogUtil.showMessage(owner.getContext(), owner.getResString(com.syneno.csb.R.string.default_alert_title), owner.getResString(com.syneno.csb.R.string.daldator_common_result_fail_nocert));
                    break;
                } else {
                    // With mode 1, RevealViewRunnable is posted to the main handler. With mode
                    // 100, a two-button dialog offers to join the service and its clicks go to
                    // DaldatorJoinDialogListener3. Any other mode, such as 0 or 103, ends here
                    // with no further action. Every path in this case block ends in break, so it
                    // never falls into 3702.
                    if (owner.mode == 1) {
                        MainHandler.post(new RevealViewRunnable(this));
                        break;
                    } else if (owner.mode == 100) {
                        // Argument order is okText, cancelText, message: the join string labels
                        // the positive button and the unused-certificate string becomes the
                        // message body.
                        DialogUtil.showDialogWithButtons(owner.getContext(),
                                owner.getResString(com.syneno.csb.R.string.default_alert_title),
                                owner.getResString(com.syneno.csb.R.string.daldator_common_service_join),
                                owner.getResString(com.syneno.csb.R.string.common_cancel),
                                owner.getResString(com.syneno.csb.R.string.daldator_common_result_fail_unuser_cert),
                                new DaldatorJoinDialogListener3(owner));
                        break;
                    }
                    break;
                }
            }
            case 3702: {
                if (msg.arg1 != 1) {
                }
            } break;
            case 3704: {
                int result = msg.arg1;
            } break;
            case 3705: {
                int result = msg.arg1;
            } break;
            case 3707: {
                int result = msg.arg1;
                // Result 0 resets mode to 0, clears verifying, closes the wait dialog and shows a
                // failure message. Results 1, 100 and 103 store the result as the mode, set
                // verifying and busy, and send appVerifyReq with VerifyMode.XB. Any other result
                // changes nothing.
                switch (result) {
                    case 0:
                        Logger2.logInfo(com.google.firebase.iid.R.m(""));
                        owner.mode = 0;
                        owner.verifying = false;
                        EditableFragment.getWaitDialog(owner).dismiss();
                        DialogUtil.showMessage(owner.getContext(), owner.getResString(com.syneno.csb.R.string.default_alert_title), owner.getResString(com.syneno.csb.R.string.daldator_common_result_fail));
                        break;
                    case 1:
                        Logger2.logInfo(com.google.firebase.iid.R.m(""));
                        owner.mode = 1;
                        owner.verifying = true;
                        owner.busy = true;
                        DaldatorLibrary.acnn.appVerifyReq(R.m(""), VerifyMode.XB);
                        break;
                    case 100:
                        Logger2.logInfo(R.m(""));
                        owner.mode = 100;
                        owner.verifying = true;
                        owner.busy = true;
                        DaldatorLibrary.acnn.appVerifyReq(com.google.firebase.iid.R.m(""), VerifyMode.XB);
                        break;
                    case 103:
                        Logger2.logInfo(R.m(""));
                        owner.mode = 103;
                        owner.verifying = true;
                        owner.busy = true;
                        DaldatorLibrary.acnn.appVerifyReq(com.google.firebase.iid.R.m(""), VerifyMode.XB);
                        break;
                }
            } break;
            case 3709: {
                int result = msg.arg1;
                // Result 1 sets mode to 1 and posts IndicatorShowRunnable but leaves verifying and
                // busy untouched. Result 2 shows the cancel toast and 105 the
                // wait-for-verification toast. Result 0 and any unlisted value show the
                // join-failure toast.
                switch (result) {
                    case 0:
                        Logger2.logInfo(R.m(""));
                        Toast.makeText(owner.getContext(), owner.getResString(com.syneno.csb.R.string.daldator_common_result_fail_join), Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Logger2.logInfo(com.google.firebase.iid.R.m(""));
                        owner.mode = 1;
                        MainHandler.post(new IndicatorShowRunnable(this));
                        break;
                    case 2:
                        Logger2.logInfo(com.google.firebase.iid.R.m(""));
                        Toast.makeText(owner.getContext(), owner.getResString(com.syneno.csb.R.string.daldator_common_result_cancel_join), Toast.LENGTH_LONG).show();
                        break;
                    case 105:
                        Logger2.logInfo(R.m(""));
                        Toast.makeText(owner.getContext(), owner.getResString(com.syneno.csb.R.string.daldator_common_result_wait_verify), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Logger2.logInfo(com.google.firebase.iid.R.m(""));
                        Toast.makeText(owner.getContext(), owner.getResString(com.syneno.csb.R.string.daldator_common_result_fail_join), Toast.LENGTH_LONG).show();
                        break;
                }
            } break;
        default:
            break;
        }
    }
}
