package com.dalleria.oms.asm.api.dialog;

import android.os.Bundle;
import android.os.Handler;

import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.token.UvTokenProvider;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;

/**
 * Silent authenticator: no screen; the user's presence is the request itself, a verification token
 * is issued at once.
 */
public class ASMAccessSilentDlgHelper extends ASMAccessDlgHelper {
    private static final int STAGE_REG_SETUP = 3;
    private static final int STAGE_REG_INPUT = 5;
    private static final int STAGE_AUTH_INPUT = 4;

    public ASMAccessSilentDlgHelper(ASMProcessorActivity activity, DatabaseManager asmDbHelper, AuthDBHelper authDbHelper, Handler handler) {
        super(activity, asmDbHelper, authDbHelper, handler);
    }

    @Override
    public boolean isEvaluate(Bundle bundle) {
        return true;
    }

    @Override
    public boolean isEnrollment(Bundle bundle) {
        return true;
    }

    @Override
    public boolean resetEnrollment(String appId, boolean forceReset, Bundle bundle) {
        return true;
    }

    @Override
    public void openSetupDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        answer(appId, STAGE_REG_SETUP);
    }

    @Override
    public void openRegisterInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        answer(appId, STAGE_REG_INPUT);
    }

    @Override
    public void openAuthenticateInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
        answer(appId, STAGE_AUTH_INPUT);
    }

    private void answer(byte[] appId, int stage) {
        Bundle data = new Bundle();
        data.putBoolean("usercancel", false);
        data.putByteArray("uvtoken", new UvTokenProvider().getUvToken(m_context, null, appId));
        sendStage(stage, data);
    }
}
