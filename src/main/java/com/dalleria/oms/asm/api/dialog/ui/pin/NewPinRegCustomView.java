package com.dalleria.oms.asm.api.dialog.ui.pin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class NewPinRegCustomView extends NewPinCustomView {

    public NewPinRegCustomView(Context context) {
        super(context);
    }

    public NewPinRegCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPinRegCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getMode() {
        return 1;
    }
}
