/*
 * Runnable that shows an alert with the default title on the result callback's host context; an OK
 * press goes to a NoopDialogClickListener bound to this runnable.
 */
package app.ui;

import com.syneno.csb.R;

public class AlertRunnable3 implements Runnable {
    public final AppToAppResultCallback owner;
    public final String message;

    public AlertRunnable3(AppToAppResultCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // The body is the raw message followed by the text DeviceAuthHelper.translateErrorCode
        // returns for it, each preceded by a fixed separator string.
        DialogUtil.showAlertWithDefaultOk(owner.host.context, owner.host.context.getString(R.string.default_alert_title), new StringBuilder().append(androidx.viewpager.R.m("")).append(message).append(com.google.firebase.iid.internal.R.decode("")).append(DeviceAuthHelper.translateErrorCode(message)).toString(), new NoopDialogClickListener(this));
    }
}
