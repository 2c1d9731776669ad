package app.ui;

import android.content.DialogInterface;

/** Runs the owner's confirm action when the positive button is pressed. */
public class PayConfirmDialogListener implements DialogInterface.OnClickListener {
    public final PayOpenClickListener owner;

    public PayConfirmDialogListener(PayOpenClickListener payOpenClickListener) {
        this.owner = payOpenClickListener;
    }

    @Override  // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == -1) {

            this.owner.owner.onConfirmed();

        }
    }
}
