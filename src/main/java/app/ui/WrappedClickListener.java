/*
 * Wraps another dialog click listener. It logs the pressed AlertDialog button when one exists for
 * the given which, then forwards the click to the wrapped listener if one is set.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.R;

public final class WrappedClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener listener;

    public WrappedClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast requires the dialog to be an androidx AlertDialog; getButton gives null for a
        // which with no matching button.
        final Button selectedBtn = ((AlertDialog) dialog).getButton(which);
        if(selectedBtn != null) {
            DeviceAuthHelper.logViewEvent(selectedBtn);
            {
                String event = R.m("");
                Logger2.logDebug(event);
            }
        }
        if (this.listener != null) {
            // It forwards -1, which is DialogInterface.BUTTON_POSITIVE, in place of the original
            // which, so the wrapped listener sees every click as the positive button.
            this.listener.onClick(dialog, -1);
        }
    }

}
