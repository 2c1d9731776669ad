package com.dalleria.oms.asm.api.dialog.ui.mfinger;

import android.app.Dialog;
import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fingerprint prompt of the fingerprint screen (FingerprintManager, API 23-27): listens for a finger
 * with the screen's crypto object and reports the outcome to the screen ({@link FingerPrintInterface}).
 */
@SuppressWarnings("deprecation")
public class FingerprintAuthenticationDialogFragment extends DialogFragment {

    public enum Stage {
        FINGERPRINT_AUTH
    }

    /** icon animation of the prompt */
    public static class FingerprintUiHelper {
        private boolean animating;

        public void startIconAnimation() {
            animating = true;
        }

        public void stopIconAnimation() {
            animating = false;
        }
    }

    private FingerprintManager fingerprintManager;
    private FingerprintManager.CryptoObject cryptoObject;
    private Stage stage = Stage.FINGERPRINT_AUTH;
    private String[] onScreenList;
    private CancellationSignal cancellationSignal;
    private final FingerprintUiHelper uiHelper = new FingerprintUiHelper();

    public void setFingerprintManager(FingerprintManager fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setOnScreenList(String[] onScreenList) {
        this.onScreenList = onScreenList;
    }

    public FingerprintUiHelper getFingerprintUiHelper() {
        return uiHelper;
    }

    private FingerPrintInterface screen() {
        return (FingerPrintInterface) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getActivity());
        if (onScreenList != null && onScreenList.length > 0) {
            text.setText(onScreenList[0]);
        }
        root.addView(text);
        Button cancel = new Button(getActivity());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            screen().onCancel();
        });
        root.addView(cancel);
        dialog.setContentView(root);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stage != Stage.FINGERPRINT_AUTH || fingerprintManager == null) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        dismiss();
                        screen().onOk();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                            return;
                        }
                        dismiss();
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            screen().onLockout();
                        } else {
                            screen().passError(errorCode);
                        }
                    }
                }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
