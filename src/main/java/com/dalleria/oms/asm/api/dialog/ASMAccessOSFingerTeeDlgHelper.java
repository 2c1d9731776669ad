package com.dalleria.oms.asm.api.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalleria.oms.asm.api.dialog.ui.mfinger.biometric.BiometricPromptMainAcitivity;
import com.dalleria.oms.asm.api.dialog.ui.mfinger.tee.BiometricPromptMainActivityKeyChainSign;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;

/**
 * Fingerprint verification of a key kept in the TEE (AndroidKeyStore): the signing screen unlocks the
 * key the handler names ("keyId"); its answer goes back to the handler's signing stage.
 */
public class ASMAccessOSFingerTeeDlgHelper extends ASMAccessDlgHelper {
    private static final int STAGE_AUTH_SIGN = 8;

    public ASMAccessOSFingerTeeDlgHelper(ASMProcessorActivity activity, DatabaseManager asmDbHelper, AuthDBHelper authDbHelper, Handler handler) {
        super(activity, asmDbHelper, authDbHelper, handler);
    }

    @Override
    public boolean isEvaluate(Bundle bundle) {
        return BiometricPromptMainAcitivity.isBiometricPromptEnabled()
                && BiometricPromptMainActivityKeyChainSign.isHardwareSupported(m_context)
                && BiometricPromptMainActivityKeyChainSign.isPermissionGranted(m_context);
    }

    @Override
    public boolean isEnrollment(Bundle bundle) {
        return BiometricPromptMainActivityKeyChainSign.isFingerprintAvailable(m_context);
    }

    @Override
    public boolean resetEnrollment(String appId, boolean forceReset, Bundle bundle) {
        return m_asmDbHelper != null && m_asmDbHelper.updateBlob(appId, null);
    }

    @Override
    public void openSetupDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        start(appId, bundle);
    }

    /** the handler answers the registration screen itself */
    @Override
    public void openRegisterInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        start(appId, bundle);
    }

    @Override
    public void openAuthenticateInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        if (bundle == null || !bundle.containsKey(KEY_RESULT_CODE)) {
            start(appId, bundle);
            return;
        }
        int resultCode = bundle.getInt(KEY_RESULT_CODE);
        Bundle data = resultCode == 0 ? new Bundle() : failure(resultCode);
        data.putBoolean("final_result", true);
        sendStage(STAGE_AUTH_SIGN, data);
    }

    private void start(byte[] appId, Bundle bundle) {
        Intent intent = new Intent(m_context, BiometricPromptMainActivityKeyChainSign.class);
        intent.putExtra("req", ASMProcessorActivity.DIALOG_RESULT);
        intent.putExtra("keyId", bundle == null ? null : bundle.getByteArray("keyId"));
        intent.putExtra("aaid", new String(appId));
        startScreen(intent);
    }
}
