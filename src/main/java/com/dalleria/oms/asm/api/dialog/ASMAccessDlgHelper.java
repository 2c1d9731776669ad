package com.dalleria.oms.asm.api.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalleria.oms.asm.StringDecoder;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;

/**
 * Base of the ASM's own user-verification helpers: each one opens its verification screen for the
 * register / authenticate handler and turns the screen's answer into the handler's next stage.
 */
public abstract class ASMAccessDlgHelper {
    /** the answer bundle of a verification screen */
    public static final String KEY_RESULT_CODE = "resultCode";

    protected ASMProcessorActivity m_activity;
    protected Context m_context;
    protected Handler m_handler;
    protected DatabaseManager m_asmDbHelper;
    protected AuthDBHelper m_authDbHelper;
    protected int m_wrongPasscodeCnt = 0;

    public ASMAccessDlgHelper(ASMProcessorActivity activity, DatabaseManager asmDbHelper, AuthDBHelper authDbHelper, Handler handler) {
        m_activity = activity;
        m_context = activity;
        m_asmDbHelper = asmDbHelper;
        m_authDbHelper = authDbHelper;
        m_handler = handler;
    }

    /** AAIDs served by the ASM's own helpers (the others go to an SDK helper) */
    private static final String[] PRE_DLG_AAIDS = {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
    };

    public static boolean isPreDlgHelper(String aaid) {
        if (aaid == null) {
            return false;
        }
        for (String pre : PRE_DLG_AAIDS) {
            if (aaid.contains(pre)) {
                return true;
            }
        }
        return false;
    }

    public void setContext(Context context) {
        m_context = context;
    }

    /** whether this verification method can be used on the device */
    public abstract boolean isEvaluate(Bundle bundle);

    /** whether the user has set this verification method up */
    public abstract boolean isEnrollment(Bundle bundle);

    public abstract boolean resetEnrollment(String appId, boolean forceReset, Bundle bundle);

    public abstract void openSetupDialog(byte[] appId, Bundle bundle, Bundle parameters);

    public abstract void openRegisterInputDialog(byte[] appId, Bundle bundle, Bundle parameters);

    public abstract void openAuthenticateInputDialog(byte[] appId, Bundle bundle, Bundle parameters);

    /** ends the ASM request with an error */
    protected void returnErrorResponse() {
        if (m_activity != null) {
            m_activity.returnErrorResponseFromHelper();
        }
    }

    /** starts a verification screen that answers to the ASM screen's receiver */
    protected void startScreen(Intent intent) {
        intent.putExtra("receiver", m_activity.getResultReceiver());
        if (!(m_context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        m_context.startActivity(intent);
    }

    /** hands the data to the handler's given stage */
    protected void sendStage(int stage, Bundle data) {
        Message message = m_handler.obtainMessage();
        message.what = stage;
        message.setData(data);
        m_handler.sendMessage(message);
    }

    /** the answer of a screen that ended without a verification */
    protected static Bundle failure(int resultCode) {
        Bundle data = new Bundle();
        if (resultCode == 1) {
            data.putBoolean("usercancel", true);
        } else {
            data.putBoolean("internalerror", true);
            data.putShort("internalerrorcode", (short) Math.abs(resultCode));
        }
        return data;
    }
}
