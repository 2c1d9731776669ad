package com.dalleria.touchen.onepass.sdk.common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog builder of the SDK's screens.
 */
public class OPDialogBuilder extends AlertDialog.Builder {
    public OPDialogBuilder(Context context) {
        super(context);
    }
}
