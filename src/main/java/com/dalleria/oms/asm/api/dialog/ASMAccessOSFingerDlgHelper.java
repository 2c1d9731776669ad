package com.dalleria.oms.asm.api.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalleria.oms.asm.api.dialog.ui.mfinger.FingerMainActivity;
import com.dalleria.oms.asm.api.dialog.ui.mfinger.biometric.BiometricPromptMainAcitivity;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.token.UvTokenProvider;
import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;

/**
 * Fingerprint verification through the platform: BiometricPrompt where the platform has it, else the
 * fingerprint screen. The screen answers with the key material it unlocked, which becomes the wrap
 * key of the request, and a user-verification token is issued.
 */
public class ASMAccessOSFingerDlgHelper extends ASMAccessDlgHelper {
    /** register: setup answer, input answer; authenticate: input answer */
    private static final int STAGE_REG_SETUP = 3;
    private static final int STAGE_REG_INPUT = 5;
    private static final int STAGE_AUTH_INPUT = 4;

    public ASMAccessOSFingerDlgHelper(ASMProcessorActivity activity, DatabaseManager asmDbHelper, AuthDBHelper authDbHelper, Handler handler) {
        super(activity, asmDbHelper, authDbHelper, handler);
    }

    @Override
    public boolean isEvaluate(Bundle bundle) {
        return BiometricPromptMainAcitivity.isHardwareSupported(m_context)
                && BiometricPromptMainAcitivity.isPermissionGranted(m_context);
    }

    @Override
    public boolean isEnrollment(Bundle bundle) {
        return BiometricPromptMainAcitivity.isFingerprintAvailable(m_context);
    }

    /** forgets the cached verification token of the authenticator */
    @Override
    public boolean resetEnrollment(String appId, boolean forceReset, Bundle bundle) {
        return m_asmDbHelper != null && m_asmDbHelper.updateBlob(appId, null);
    }

    @Override
    public void openSetupDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        open(appId, bundle, parameters, STAGE_REG_SETUP);
    }

    @Override
    public void openRegisterInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        open(appId, bundle, parameters, STAGE_REG_INPUT);
    }

    @Override
    public void openAuthenticateInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        open(appId, bundle, parameters, STAGE_AUTH_INPUT);
    }

    private void open(byte[] appId, Bundle bundle, Bundle parameters, int stage) {
        if (bundle == null || !bundle.containsKey(KEY_RESULT_CODE)) {
            Intent intent = new Intent(m_context, BiometricPromptMainAcitivity.isBiometricPromptEnabled()
                    ? BiometricPromptMainAcitivity.class : FingerMainActivity.class);
            intent.putExtra("req", stage);
            if (parameters != null) {
                intent.putExtra("onScreen", parameters.getStringArray("onScreen"));
            }
            startScreen(intent);
            return;
        }
        int resultCode = bundle.getInt(KEY_RESULT_CODE);
        if (resultCode != 0) {
            sendStage(stage, failure(resultCode));
            return;
        }
        Bundle data = new Bundle();
        data.putBoolean("usercancel", false);
        data.putBoolean("internalerror", false);
        data.putByteArray(ASMAccessDlgSDKHelper.decodeXorString(""), bundle.getByteArray(ASMAccessDlgSDKHelper.decodeXorString("")));
        data.putByteArray("uvtoken", new UvTokenProvider().getUvToken(m_context, null, appId));
        sendStage(stage, data);
    }
}
