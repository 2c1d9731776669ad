/*
 * Handler that reacts to DaldatorLibrary result messages for a LoginFragment, updating the
 * fragment's daldator flags and showing dialogs or toasts. Message 3707 carries a state code in
 * arg1, and for states 1, 100 and 103 it starts an app verification request. Message 3701 carries
 * the verification result, clears daldatorVerifying and, on success, uses the certificate list to
 * decide between showing a view and offering a join choice. Message 3709 reports a join outcome,
 * and 3702, 3704 and 3705 are ignored. The no-argument Handler constructor binds to the current
 * thread's Looper.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ch.acra.acra.R;

import com.daldator.stock.DaldatorLibrary;

public class DaldatorMessageHandler extends Handler {

    public final LoginFragment host;

    public DaldatorMessageHandler(LoginFragment host) {
        super();
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 3701:
            {
                // The verify progress dialog is dismissed whatever the result.
                LoginFragment.getVerifyProgress(host).dismiss();

                // Any arg1 other than 1 counts as failure, which is recorded in the flags before
                // returning.
                if (msg.arg1 != 1) {
                    Logger2.logInfo(R.m(""));
                    host.daldatorVerifying = false;
                    host.daldatorVerifyFailed = true;
                    return;
                }

                Logger2.logInfo(R.m(""));
                host.daldatorVerifying = false;
                host.daldatorVerifyFailed = false;

                // The certificate list is read only after a successful verification.
                byte[] certList = DaldatorLibrary.acnn.getCertList();

                // 인증서 목록이 비어있지 않은 경우에만 다음 단계로 진행
                if (certList != null && !com.google.firebase.iid.internal.R.decode("").equals(new String(certList))) {
                    // State 1, set by message 3707, shows the view on the main thread, and state
                    // 100 offers the join choice. Any other state, such as 103, does nothing more.
                    if (host.daldatorCertState == 1) {
                        MainHandler.post(new ShowViewRunnable(this));
                        return;
                    }
                    else if (host.daldatorCertState == 100) {
                        AlertHelper2.showChoice(
                                host.getContext(),
                                host.getResString(com.syneno.csb.R.string.default_alert_title),
                                host.getResString(com.syneno.csb.R.string.daldator_common_service_join),
                                host.getResString(com.syneno.csb.R.string.common_cancel),
                                host.getResString(com.syneno.csb.R.string.daldator_common_result_fail_unuser_cert),
                                new DaldatorJoinDialogListener2(this));
                        return;
                    }
                    break;
                }

                // Reached when the list is null or equals the compared marker string, and shows
                // the no-certificate message.
                AlertHelper2.showMessage(host.getContext(), host.getResString(com.syneno.csb.R.string.default_alert_title), host.getResString(com.syneno.csb.R.string.daldator_common_result_fail_nocert));
                break;
            }

            case 3702:
            case 3704:
            case 3705:
            {
                break;
            }

            case 3707:
            {
                // Each handled code is recorded in daldatorCertState, and codes other than 0, 1,
                // 100 and 103 change nothing.
                switch (msg.arg1) {
                    case 0:
                        Logger2.logInfo(com.google.firebase.iid.internal.R.decode(""));
                        host.daldatorCertState = 0;
                        host.daldatorEnabled = false;
                        // Only the failure state dismisses the device progress dialog here.
                        LoginFragment.getDeviceProgress(host).dismiss();
                        AlertHelper2.showMessage(host.getContext(), host.getResString(com.syneno.csb.R.string.default_alert_title), host.getResString(com.syneno.csb.R.string.daldator_common_result_fail));
                        break;

                    case 1:
                        Logger2.logInfo(com.google.firebase.iid.internal.R.decode(""));
                        host.daldatorCertState = 1;
                        host.daldatorEnabled = true;
                        host.daldatorVerifying = true;
                        // daldatorVerifying is set before the request, so it stays true until
                        // message 3701 clears it.
                        DaldatorLibrary.acnn.appVerifyReq(R.m(""), VerifyMode.XB);
                        break;

                    case 100:
                        Logger2.logInfo(R.m(""));
                        host.daldatorCertState = 100;
                        host.daldatorEnabled = true;
                        host.daldatorVerifying = true;
                        DaldatorLibrary.acnn.appVerifyReq(com.google.firebase.iid.internal.R.decode(""), VerifyMode.XB);
                        break;

                    case 103:
                        Logger2.logInfo(R.m(""));
                        host.daldatorCertState = 103;
                        host.daldatorEnabled = true;
                        host.daldatorVerifying = true;
                        DaldatorLibrary.acnn.appVerifyReq(com.google.firebase.iid.internal.R.decode(""), VerifyMode.XB);
                        break;
                }
                break;
            }

            case 3709:
            {
                switch (msg.arg1) {

                    case 0:
                        Logger2.logInfo(R.m(""));
                        Toast.makeText(host.getContext(), host.getResString(com.syneno.csb.R.string.daldator_common_result_fail_join), Toast.LENGTH_LONG).show();
                        break;

                    case 1:
                        Logger2.logInfo(com.google.firebase.iid.internal.R.decode(""));
                        host.daldatorCertState = 1;
                        // A successful join sets state 1 and refreshes the view on the main
                        // thread, while the other outcomes only show a toast.
                        MainHandler.post(new ShowRefreshViewTask(this));
                        break;

                    case 2:
                        Logger2.logInfo(com.google.firebase.iid.internal.R.decode(""));
                        Toast.makeText(host.getContext(), host.getResString(com.syneno.csb.R.string.daldator_common_result_cancel_join), Toast.LENGTH_LONG).show();
                        break;

                    case 105:
                        Logger2.logInfo(R.m(""));
                        Toast.makeText(host.getContext(), host.getResString(com.syneno.csb.R.string.daldator_common_result_wait_verify), Toast.LENGTH_LONG).show();
                        break;

                    // Unknown codes fall back to the join failure message.
                    default:
                        Logger2.logInfo(com.google.firebase.iid.internal.R.decode(""));
                        Toast.makeText(host.getContext(), host.getResString(com.syneno.csb.R.string.daldator_common_result_fail_join), Toast.LENGTH_LONG).show();
                        break;
                }

                break;
            }
        }
    }
}
