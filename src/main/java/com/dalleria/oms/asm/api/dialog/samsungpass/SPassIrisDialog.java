package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.authfw.pass.sdk.authenticator.IrisManager;

/**
 * Samsung Pass iris prompt: shows the screen's layout (or a guide text and a cancel button) while
 * the iris scanner runs; the guide text follows the scanner's help messages.
 */
public class SPassIrisDialog extends Dialog {

    public interface setOnCloseIrisListener {
        void onClickClose();
    }

    private final IrisManager irisManager;
    private final IrisManager.IrisAuthenticateListener authenticateListener;
    private final int layoutResId;
    private setOnCloseIrisListener closeListener;
    private TextView guideView;

    public SPassIrisDialog(Activity activity, IrisManager irisManager, IrisManager.IrisAuthenticateListener listener,
                           int layoutResId) {
        super(activity);
        this.irisManager = irisManager;
        this.authenticateListener = listener;
        this.layoutResId = layoutResId;
    }

    public void onClickCloseIrisListener(setOnCloseIrisListener listener) {
        this.closeListener = listener;
    }

    public void setIrisGuideText(CharSequence text) {
        if (guideView != null) {
            guideView.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutResId != 0) {
            setContentView(layoutResId);
            return;
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        guideView = new TextView(getContext());
        root.addView(guideView);
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClickClose();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        irisManager.startIdentify(guideView, authenticateListener);
    }
}
