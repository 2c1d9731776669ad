package com.dalleria.oms.asm.api.dialog.ui.mfinger;

/**
 * Outcome of the fingerprint prompt, implemented by the fingerprint screen.
 */
public interface FingerPrintInterface {
    void onOk();

    void onCancel();

    void onLockout();

    void passError(int retVal);
}
