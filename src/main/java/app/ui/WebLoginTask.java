/*
 * Runnable that, only while AppConfig.showDialog is false, sets the SecurePrefs shown flag from
 * the command. For the matching command it may offer a confirmation dialog; for any other command
 * it resets a stored count of 4 back to -1. In every case it then builds a script string, logs it
 * and passes it to appController.
 */
package app.ui;

import com.lordara.xsafe.R;
import com.syneno.smart.ui.web.KNBJSInterface;

public class WebLoginTask implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String command;

    public WebLoginTask(KNBJSInterface jsInterface, String command) {
        this.jsInterface = jsInterface;
        this.command = command;
    }

    @Override
    public void run() {
        if(!AppConfig.showDialog) {
            // The matching command sets the flag to true and shows the OK/cancel dialog handled by
            // DialogOkListener, unless the stored count, read with a default of -1, is already 4.
            if(this.command.equals(R.m(""))) {
                SecurePrefs.setShown(this.jsInterface.context, true);
                if(SecurePrefs.readCount(this.jsInterface.context, -1) != 4) {
                    AlertHelper2.showDialogWithButtons(this.jsInterface.context, this.jsInterface.context.getString(com.syneno.csb.R.string.default_alert_title), this.jsInterface.context.getString(com.syneno.csb.R.string.ok_text), this.jsInterface.context.getString(com.syneno.csb.R.string.cancel_text), this.jsInterface.context.getString(com.syneno.csb.R.string.login_simple_confirm_reg_logintype_simple), new DialogOkListener(this));
                }
            } else {
                // Any other command clears the flag. A stored count of 4 is reset to -1, so the
                // dialog can be offered again on a later matching command.
                SecurePrefs.setShown(this.jsInterface.context, false);
                if(SecurePrefs.readCount(this.jsInterface.context, -1) == 4) {
                    SecurePrefs.saveCount(this.jsInterface.context, -1);
                }
            }
        }
        // This part runs whether or not showDialog is set.
        String result = DatePickerHelper.decodeXor("");
        Logger2.logDebug(result);
        KNBJSInterface.appController.runScriptIfNotEmpty(result);
    }
}
