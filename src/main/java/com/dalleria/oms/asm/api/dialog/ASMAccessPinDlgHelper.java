package com.dalleria.oms.asm.api.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalleria.oms.asm.api.dialog.ui.pin.NewPinActivity;
import com.dalleria.oms.asm.api.dialog.ui.pin.NewPinCustomView;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.auth.database.AuthConfig;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.token.UvTokenProvider;
import com.dalleria.oms.auth.utility.crypto.CryptoException;
import com.dalleria.oms.auth.utility.crypto.KeyDerivation;
import com.priretec.fido.crypto.CryptoHelper;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;

import java.security.MessageDigest;

/**
 * PIN verification: opens the PIN screen; on registration the entered PIN becomes the authenticator's
 * passcode (kept as a digest of the key derived from it), on authentication the entered PIN must give
 * the same passcode, wrong entries are counted.
 */
public class ASMAccessPinDlgHelper extends ASMAccessDlgHelper {
    private static final int STAGE_REG_SETUP = 3;
    private static final int STAGE_REG_INPUT = 5;
    private static final int STAGE_AUTH_INPUT = 4;

    public ASMAccessPinDlgHelper(ASMProcessorActivity activity, DatabaseManager asmDbHelper, AuthDBHelper authDbHelper, Handler handler) {
        super(activity, asmDbHelper, authDbHelper, handler);
    }

    private AuthConfig loadConfig(byte[] aaid) {
        return m_authDbHelper == null ? null : m_authDbHelper.loadConfig(aaid);
    }

    @Override
    public boolean isEvaluate(Bundle bundle) {
        return true;
    }

    @Override
    public boolean isEnrollment(Bundle bundle) {
        String aaid = bundle == null ? null : bundle.getString("aaid");
        AuthConfig config = aaid == null ? null : loadConfig(aaid.getBytes());
        return config != null && config.getPasscode() != null;
    }

    /** forgets the registered PIN */
    @Override
    public boolean resetEnrollment(String appId, boolean forceReset, Bundle bundle) {
        AuthConfig config = appId == null ? null : loadConfig(appId.getBytes());
        if (config == null) {
            return false;
        }
        config.setPasscode(null);
        m_wrongPasscodeCnt = 0;
        return m_authDbHelper.updateConfig(config);
    }

    @Override
    public void openSetupDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        register(appId, bundle, parameters, STAGE_REG_SETUP);
    }

    @Override
    public void openRegisterInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        register(appId, bundle, parameters, STAGE_REG_INPUT);
    }

    @Override
    public void openAuthenticateInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        if (start(appId, bundle, parameters, STAGE_AUTH_INPUT)) {
            return;
        }
        byte[] wrapKey = deriveWrapKey(appId, bundle.getString(NewPinCustomView.KEY_PIN));
        byte[] passcode = digest(wrapKey);
        AuthConfig config = loadConfig(appId);
        if (passcode == null || config == null) {
            sendStage(STAGE_AUTH_INPUT, failure(-1));
            return;
        }
        if (config.getPasscode() == null || !MessageDigest.isEqual(config.getPasscode(), passcode)) {
            m_wrongPasscodeCnt++;
            Bundle data = new Bundle();
            data.putBoolean("verifyfail", true);
            sendStage(STAGE_AUTH_INPUT, data);
            return;
        }
        m_wrongPasscodeCnt = 0;
        sendStage(STAGE_AUTH_INPUT, verified(appId, wrapKey));
    }

    private void register(byte[] appId, Bundle bundle, Bundle parameters, int stage) {
        if (start(appId, bundle, parameters, stage)) {
            return;
        }
        byte[] wrapKey = deriveWrapKey(appId, bundle.getString(NewPinCustomView.KEY_PIN));
        byte[] passcode = digest(wrapKey);
        AuthConfig config = loadConfig(appId);
        if (passcode == null || config == null) {
            sendStage(stage, failure(-1));
            return;
        }
        config.setPasscode(passcode);
        if (!m_authDbHelper.updateConfig(config)) {
            sendStage(stage, failure(-1));
            return;
        }
        m_wrongPasscodeCnt = 0;
        sendStage(stage, verified(appId, wrapKey));
    }

    /**
     * Opens the PIN screen when the bundle is not its answer; answers a cancelled screen.
     *
     * @return true when nothing is left to do with the bundle
     */
    private boolean start(byte[] appId, Bundle bundle, Bundle parameters, int stage) {
        if (bundle == null || !bundle.containsKey(KEY_RESULT_CODE)) {
            Intent intent = new Intent(m_context, NewPinActivity.class);
            intent.putExtra(NewPinActivity.PIN_INTENT_KEY_REQ, stage);
            intent.putExtra(NewPinActivity.PIN_INTENT_KEY_AAID, new String(appId));
            intent.putExtra(NewPinActivity.PIN_INTENT_KEY_ADDINFO, parameters);
            startScreen(intent);
            return true;
        }
        int resultCode = bundle.getInt(KEY_RESULT_CODE);
        if (resultCode != 0 || bundle.getString(NewPinCustomView.KEY_PIN) == null) {
            sendStage(stage, failure(resultCode == 0 ? -1 : resultCode));
            return true;
        }
        return false;
    }

    private Bundle verified(byte[] appId, byte[] wrapKey) {
        Bundle data = new Bundle();
        data.putBoolean("usercancel", false);
        data.putBoolean("internalerror", false);
        data.putByteArray("uvtoken", new UvTokenProvider().getUvToken(m_context, null, appId));
        data.putByteArray(ASMAccessDlgSDKHelper.decodeXorString(""), wrapKey);
        return data;
    }

    private static byte[] deriveWrapKey(byte[] appId, String pin) {
        try {
            return new KeyDerivation().deriveKey(pin.getBytes(), appId, 1024, 32);
        } catch (CryptoException e) {
            return null;
        }
    }

    private static byte[] digest(byte[] wrapKey) {
        if (wrapKey == null) {
            return null;
        }
        try {
            return CryptoHelper.sha256(wrapKey);
        } catch (FidoException e) {
            return null;
        }
    }
}
