package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleria.common.context.data.AdditionalInfoContext;
import com.samsung.android.authfw.pass.sdk.authenticator.FingerprintManager;

/**
 * Samsung Pass fingerprint prompt: shows the screen's layout (or a guide text and a cancel button)
 * while Samsung Pass reads the fingerprint; the close button ends the verification.
 */
public class SPassFingerDialog extends Dialog {

    public interface setOnCloseFingerListener {
        void onClickClose();

        void onTryOver();
    }

    private final FingerprintManager fingerprintManager;
    private final FingerprintManager.FingerprintAuthenticateListener authenticateListener;
    private final int layoutResId;
    private final AdditionalInfoContext additionalInfo;
    private setOnCloseFingerListener closeListener;

    public SPassFingerDialog(Activity activity, FingerprintManager fingerprintManager,
                             FingerprintManager.FingerprintAuthenticateListener listener, int layoutResId,
                             AdditionalInfoContext additionalInfo) {
        super(activity);
        this.fingerprintManager = fingerprintManager;
        this.authenticateListener = listener;
        this.layoutResId = layoutResId;
        this.additionalInfo = additionalInfo;
    }

    public void onClickCloseFingerListener(setOnCloseFingerListener listener) {
        this.closeListener = listener;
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
        root.addView(new TextView(getContext()));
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
        if (fingerprintManager == null || !fingerprintManager.isEnabled()) {
            authenticateListener.onAuthenticationError(-1, "");
        }
    }
}
