package com.seldanex.android.ubpay.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Stand-in for the UBpay module's message pop-up (outside code): a title, a message and one or two
 * buttons whose click listeners the caller gives (they dismiss it themselves).
 */
public class MocaPopup {
    private AlertDialog dialog;

    public MocaPopup() {
    }

    public void init(Activity activity, String title, String message, String button,
                     View.OnClickListener listener, boolean cancelable) {
        show(activity, title, message, button, null, listener, null, cancelable);
    }

    public void init(Activity activity, String title, String message, String button1, String button2,
                     View.OnClickListener listener1, View.OnClickListener listener2, boolean cancelable) {
        show(activity, title, message, button1, button2, listener1, listener2, cancelable);
    }

    private void show(Activity activity, String title, String message, String button1, String button2,
                      final View.OnClickListener listener1, final View.OnClickListener listener2,
                      boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(button1, (d, which) -> listener1.onClick(null));
        if (button2 != null) {
            builder.setNegativeButton(button2, (d, which) -> listener2.onClick(null));
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
