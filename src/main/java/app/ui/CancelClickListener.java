/*
 * Click handler for a CustomAlertDialog's cancel button: it calls the dialog's negative listener,
 * if one is set, with BUTTON_NEGATIVE and a null dialog, dismisses the dialog either way, then
 * calls DeviceAuthHelper.logScreenLayout.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.constraintlayout.widget.R;

public class CancelClickListener implements View.OnClickListener {
    public final CustomAlertDialog dialog;
    public final Context context;

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));

        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
        // The cast requires the stored context to be an Activity; any other context throws
        // ClassCastException here.
        DeviceAuthHelper.logScreenLayout((Activity) context, null, 200);

        Logger2.logDebug(JsonResponseBase.decodeXor(""));
    }

    public CancelClickListener(CustomAlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
}
