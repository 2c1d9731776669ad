/*
 * A NewPinCustomView whose getMode returns 2 and which otherwise keeps the parent's behaviour,
 * with constructors that pass straight through to the standard view constructors.
 */
package com.dalleria.oms.asm.api.dialog.ui.pin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class NewPinAuthCustomView extends NewPinCustomView {

    public NewPinAuthCustomView(Context context) {
        super(context);
    }

    public NewPinAuthCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPinAuthCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getMode() {
        return 2;
    }
}
