package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * Progress shown while Samsung Pass works; the background drawable comes from the screen.
 */
public class SPassProgressbarDialog extends Dialog {
    private final int backgroundResId;

    public SPassProgressbarDialog(Context context, int backgroundResId) {
        super(context);
        this.backgroundResId = backgroundResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressBar progress = new ProgressBar(getContext());
        if (backgroundResId != 0) {
            progress.setBackgroundResource(backgroundResId);
        }
        setContentView(progress);
    }
}
