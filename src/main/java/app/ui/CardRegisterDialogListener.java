/*
 * Handles the confirm dialog that PayClickListener shows when no card is registered: a
 * positive-button click calls registerCard on the owner's payView, and other buttons do nothing.
 */
package app.ui;

import android.content.DialogInterface;

//Confirm Dialog Listener 처리부
public class CardRegisterDialogListener implements DialogInterface.OnClickListener{

    public final PayClickListener owner;

    public CardRegisterDialogListener(PayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            //OK
            owner.payView.registerCard();

        }
    }
}
