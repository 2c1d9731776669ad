/*
 * Turns messages from the certificate verification flow into state changes and dialogs on a
 * CertFragment2. Code 3707 starts a verification request for the mode in arg1 and stores that mode
 * in owner.requestType. Code 3701 reports the outcome, checks that a certificate list exists, then
 * branches on the stored requestType, so the type must be set before the outcome arrives. Code
 * 3709 reports a service join result with a toast, and for arg1 1 sets requestType to 1 and posts
 * ShowViewTask.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syneno.psb.R;
import com.daldator.stock.DaldatorLibrary;

public class CertVerifyHandler extends Handler {
    public final CertFragment2 owner;

    public CertVerifyHandler(CertFragment2 ownerFragment) {
        owner = ownerFragment;
    }

    @Override
    public void handleMessage(Message message) {
        byte[] currentCertData;
        super.handleMessage(message);
        switch (message.what) {
            case 3701:
                CertFragment2.getProgressView(owner).hide();
                // Any arg1 other than 1 counts as failure: the flags record a finished, failed
                // check and the method returns without an alert.
                if (message.arg1 != 1) {
                    Logger2.logInfo(AlertHelper.decodeString(""));
                    owner.verifyPending = false;
                    owner.verifyFailed = true;
                    return;
                }
                Logger2.logInfo(AlertHelper.decodeString(""));
                owner.verifyPending = false;
                owner.verifyFailed = false;
                // check certification list
                currentCertData = DaldatorLibrary.acnn.getCertList();
                // A null list, or one whose bytes read with the platform default charset equal the
                // R.m string, is treated as no certificate, and only an alert is shown.
                if (currentCertData == null
                        || R.m("").equals(new String(currentCertData))) {
                    AlertHelper2.showMessage(owner.getContext(),
                            owner.getResString(com.syneno.csb.R.string.default_alert_title),
                            owner.getResString(com.syneno.csb.R.string.daldator_common_result_fail_nocert));
                    break;
                }

                // Request type 1 posts ShowProgressRunnable through MainHandler with this handler,
                // so the follow-up runs as a separate main-thread task.
                if (owner.requestType == 1) {
                    MainHandler.post(new ShowProgressRunnable(this));
                    return;
                }

                // Request type 100 asks whether to join the service, and JoinRequestDialogListener
                // receives this handler to act on the answer. Any other request type, such as 103,
                // stops here with no further action.
                if (owner.requestType == 100) {
                    AlertHelper2.showDialogWithButtons(owner.getContext(),
                            owner.getResString(com.syneno.csb.R.string.default_alert_title),
                            owner.getResString(com.syneno.csb.R.string.daldator_common_service_join),
                            owner.getResString(com.syneno.csb.R.string.common_cancel),
                            owner.getResString(com.syneno.csb.R.string.daldator_common_result_fail_unuser_cert),
                            new JoinRequestDialogListener(this));
                    return;
                }
                break;
            case 3702:
                if (message.arg1 != 1) {
                }
                return;
            case 3704: {
                int rtn = message.arg1;
                return;
            }
            case 3705: {
                int rtn = message.arg1;
                return;
            }
            case 3707:
                switch (message.arg1) {
                    // Arg1 0 resets the request to type 0, clears the progress flag and shows a
                    // failure alert without sending any request.
                    case 0:
                        Logger2.logInfo(R.m(""));
                        owner.requestType = 0;
                        owner.showingProgress = false;
                        CertFragment2.getLoadingView(owner).hide();
                        AlertHelper2.showMessage(owner.getContext(),
                                owner.getResString(com.syneno.csb.R.string.default_alert_title),
                                owner.getResString(com.syneno.csb.R.string.daldator_common_result_fail)
                        );
                        break;
                    // Types 1, 100 and 103 each record the type and set both flags before calling
                    // appVerifyReq with AppConfig5.verifyParam; they differ only in the first
                    // argument.
                    case 1:
                        Logger2.logInfo(R.m(""));
                        owner.requestType = 1;
                        owner.showingProgress = true;
                        owner.verifyPending = true;
                        DaldatorLibrary.acnn.appVerifyReq(AlertHelper.decodeString(""), AppConfig5.verifyParam);
                        break;
                    case 100:
                        Logger2.logInfo(AlertHelper.decodeString(""));
                        owner.requestType = 100;
                        owner.showingProgress = true;
                        owner.verifyPending = true;
                        DaldatorLibrary.acnn.appVerifyReq(R.m(""), AppConfig5.verifyParam);
                        break;
                    case 103:
                        Logger2.logInfo(AlertHelper.decodeString(""));
                        owner.requestType = 103;
                        owner.showingProgress = true;
                        owner.verifyPending = true;
                        DaldatorLibrary.acnn.appVerifyReq(R.m(""), AppConfig5.verifyParam);
                        break;
                    default:
                        break;
                }
                break;
            case 3709:
                // Arg1 0 and any unlisted value both show the join-failed toast; only arg1 1
                // changes state.
                switch (message.arg1) {
                    case 0:
                        Logger2.logInfo(AlertHelper.decodeString(""));
                        Toast.makeText(owner.getContext(),
                                owner.getResString(com.syneno.csb.R.string.daldator_common_result_fail_join), Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Logger2.logInfo(R.m(""));
                        owner.requestType = 1;
                        MainHandler.post(new ShowViewTask(this));
                        break;
                    case 2:
                        Logger2.logInfo(R.m(""));
                        Toast.makeText(owner.getContext(),
                                owner.getResString(com.syneno.csb.R.string.daldator_common_result_cancel_join), Toast.LENGTH_LONG).show();
                        break;
                    case 105:
                        Logger2.logInfo(AlertHelper.decodeString(""));
                        Toast.makeText(owner.getContext(),
                                owner.getResString(com.syneno.csb.R.string.daldator_common_result_wait_verify), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Logger2.logInfo(R.m(""));
                        Toast.makeText(owner.getContext(),
                                owner.getResString(com.syneno.csb.R.string.daldator_common_result_fail_join), Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            default:
                break;
        }
    }
}
