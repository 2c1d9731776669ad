package com.priretec.fido.sw.asm.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

/**
 * ASM entry screen: hands the FIDO client's request to the ASM and returns the ASM's response
 * to the FIDO client. The user-verification screens report back with {@link #DIALOG_RESULT}.
 */
public class ASMProcessorActivity extends ASMSuperProcessorActivity {
    /** result code of the user-verification screens (ResultReceiver / setResult) */
    public static final int DIALOG_RESULT = 100;
    /** AAIDs the ASM offers; null or empty = all authenticators of the databases */
    public static String[] ALLOWED_AAID_LIST = null;

    /** status code of an ASM error response */
    public static final short STATUS_ERROR = 0x01;

    private ResultReceiver resultReceiver;
    private boolean responded = false;

    /**
     * Receiver the user-verification screens answer to: the answer comes back here as the ASM
     * response when no handler is waiting for it.
     */
    public ResultReceiver getResultReceiver() {
        if (resultReceiver == null) {
            resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    Bundle data = resultData == null ? null : resultData.getBundle("data");
                    responseToFidoClient(data == null ? new Bundle() : data, resultCode == DIALOG_RESULT ? RESULT_OK : RESULT_CANCELED);
                }
            };
        }
        return resultReceiver;
    }

    /**
     * Returns the ASM response to the FIDO client and closes the screen.
     */
    public void responseToFidoClient(Bundle response, int resultCode) {
        if (responded) {
            return;
        }
        responded = true;
        Intent intent = new Intent();
        if (response != null) {
            intent.putExtras(response);
        }
        setResult(resultCode, intent);
        finish();
    }

    public void returnErrorResponseFromHelper() {
        returnErrorResponseFromHelper(STATUS_ERROR);
    }

    public void returnErrorResponseFromHelper(short statusCode) {
        Bundle bundle = new Bundle();
        bundle.putShort("statusCode", statusCode);
        responseToFidoClient(bundle, Activity.RESULT_CANCELED);
    }
}
