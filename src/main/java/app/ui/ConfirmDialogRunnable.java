/*
 * Shows an OK/cancel dialog in the owner's host context, with the default title and the message
 * that the FIDO login type is blocked; a DialogConfirmListener wrapping this runnable handles the
 * choice.
 */
package app.ui;

import com.syneno.csb.R;

public class ConfirmDialogRunnable implements Runnable {

    public final AppToAppResultCallback owner;

    public ConfirmDialogRunnable(final AppToAppResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlertHelper2.showDialogWithButtons(owner.host.context, owner.host.context.getString(R.string.default_alert_title), owner.host.context.getString(R.string.ok_text), owner.host.context.getString(R.string.cancel_text),
                owner.host.context.getString(R.string.login_fido_confirm_reg_logintype_block), new DialogConfirmListener(this));
    }
}
