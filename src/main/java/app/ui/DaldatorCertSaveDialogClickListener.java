/*
 * Dialog button handler that installs a stored user certificate through DaldatorLibrary and
 * updates the activity's connection state from the result. On the positive button it filters the
 * user certificate list, looks up the key files for the first match, and reads both files. It then
 * passes their bytes to saveCert. The returned code is mapped to an alert or, for code 1, to a
 * disconnect, a reset of the activity's flags and a script run.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.media.R;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.daldator.stock.DaldatorLibrary;

public class DaldatorCertSaveDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseMainActivity activity;
    public final String certPrefix;

    public DaldatorCertSaveDialogClickListener(BaseMainActivity activity, String certPrefix) {
        this.activity = activity;
        this.certPrefix = certPrefix;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button closes the dialog without doing
        // anything here.
        if(id == -1) {
            CertificateManager manager = new CertificateManager(this.activity.context);
            // The filter is built as a fixed leading string followed by certPrefix.
            String[] userCertList = manager.getUserCertListFilter(new StringBuilder().insert(0, R.m("")).append(this.certPrefix).toString());
            if(userCertList != null && userCertList.length != 0) {
                // Only the first certificate in the list is used; its entry is parsed by
                // ParamParser to get the index that selects the key pair.
                String[] userKey = manager.getSeletedUserKey(new ParamParser(userCertList[0]).getIndex());
                // A null key lookup ends the click silently, with no alert, through the return
                // after the switch.
                if(userKey != null) {
                    // userKey[0] is read as the certificate bytes and userKey[1] as the key bytes,
                    // so the lookup has to return at least two paths in that order.
                    byte[] certBytes = AppUtils.readFileBytes(userKey[0]);
                    byte[] keyBytes = AppUtils.readFileBytes(userKey[1]);
                    switch(DaldatorLibrary.acnn.saveCert(certBytes, keyBytes)) {
                        case 0: {
                            AlertHelper2.showMessage(this.activity.context, this.activity.getStringRes(com.syneno.csb.R.string.default_alert_title), this.activity.getStringRes(com.syneno.csb.R.string.daldator_common_fail_save_cert));
                            return;
                        }
                        // Code 1 drops the library connection and resets the activity's result
                        // code and connection flags before the script is evaluated.
                        case 1: {
                            DaldatorLibrary.acnn.daldatorDisconnect();
                            this.activity.daldatorResultCode = 0;
                            this.activity.daldatorConnected = false;
                            this.activity.verifyPending = false;
                            this.activity.verifyFailed = true;
                            String script = com.lordara.xsafe.R.m("");
                            Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(script).append(com.lordara.xsafe.R.m("")).toString());
                            this.activity.evaluateScript(script);
                            return;
                        }
                        case 104: {
                            AlertHelper2.showMessage(this.activity.context, this.activity.getStringRes(com.syneno.csb.R.string.default_alert_title), this.activity.getStringRes(com.syneno.csb.R.string.daldator_common_fail_max_cert));
                            return;
                        }
                        case 105: {
                            AlertHelper2.showMessage(this.activity.context, this.activity.getStringRes(com.syneno.csb.R.string.default_alert_title), this.activity.getStringRes(com.syneno.csb.R.string.daldator_common_result_fail_verify));
                            return;
                        }
                    }
                }

                // Result codes other than 0, 1, 104 and 105 fall out of the switch and end here
                // with no message.
                return;
            }

            // A null or empty certificate list is logged with the activity's pendingCertSerial
            // rather than certPrefix, and the user is shown the missing-serial message.
            Logger2.logErrorTag(new StringBuilder().insert(0, com.lordara.xsafe.R.m("")).append(this.activity.pendingCertSerial).append(R.m("")).toString());
            AlertHelper2.showMessage(this.activity.context, this.activity.getStringRes(com.syneno.csb.R.string.default_alert_title), this.activity.getStringRes(com.syneno.csb.R.string.daldator_common_no_cert_serial));
        }
    }
}
