package com.seldanex.android.ubpay.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the UBpay module's progress dialog (outside code).
 */
public class MocaProgressDialog extends ProgressDialog {
    public MocaProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
