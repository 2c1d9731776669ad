/*
 * Runnable that shows an alert with the default title and a fixed message on the responder's
 * context, passing the OK press to OeaDialogListener.
 */
package app.ui;

import com.syneno.csb.R;

public class ErrorAlertRunnable implements Runnable {
    public final AppToAppResponder owner;

    public ErrorAlertRunnable(AppToAppResponder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DialogUtil.showAlertWithDefaultOk(owner.context, owner.context.getString(R.string.default_alert_title), androidx.vectordrawable.R.m(""), new OeaDialogListener(this));
    }
}
