// Stand-in for a class of the vendor ASM api package (no file in the first commit): the base of the
// register handler. It holds the request, the two databases, the stage and the response state, and parses
// the UAF ASM register request.
package com.dalleria.oms.asm.api;

import android.os.Handler;
import android.os.Looper;

import com.dalleria.oms.asm.command.RegisterRequest;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;

public class ASMRegProc extends Handler {
    protected ASMProcessorActivity mActivity;
    protected String mRequest;
    protected DatabaseManager mASMDbHelper;
    protected AuthDBHelper mAuthDbHelper;
    protected RegisterRequest mASMRequest;
    protected AsmStrings mSelectedAuthenticator;
    protected int mCurrentStage;
    protected short mASMResponseCode;
    protected String mASMResponseMessage;

    public ASMRegProc(ASMProcessorActivity activity, String request, DatabaseManager asmDbHelper, AuthDBHelper authDbHelper) {
        super(Looper.getMainLooper());
        mActivity = activity;
        mRequest = request;
        mASMDbHelper = asmDbHelper;
        mAuthDbHelper = authDbHelper;
    }

    protected RegisterRequest createRegisterRequest() {
        try {
            return RegisterRequest.parse(mRequest);
        } catch (Exception e) {
            return null;
        }
    }
}
