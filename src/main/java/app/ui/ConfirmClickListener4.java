/*
 * Dialog click handler that calls onConfirm on the owning BarcodeResultHandler's scanner, but only
 * for the positive button.
 */
package app.ui;

import android.content.DialogInterface;

public class ConfirmClickListener4 implements DialogInterface.OnClickListener {
	
	public final BarcodeResultHandler owner;
	
	public ConfirmClickListener4(BarcodeResultHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (i == DialogInterface.BUTTON_POSITIVE) {
			owner.scanner.onConfirm();
		}
	}
}
