package com.priretec.fido.sw.asm.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.widget.ImageView;

import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.oms.asm.api.proc_dialog.ASMAuthenticateHandler;
import com.dalleria.oms.asm.api.proc_dialog.ASMDeregisterHandler;
import com.dalleria.oms.asm.api.proc_dialog.ASMRegisterHandler;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.sign.LogMessages;

import org.json.JSONObject;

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

    /** extra holding the UAF ASM request (JSON) and, in the answer, the ASM response */
    public static final String EXTRA_MESSAGE = "message";
    /** extra holding the bank's additional request data (JSON) */
    public static final String EXTRA_ADDITIONAL_INFO = "additionalInfo";

    /** stages of the authenticate handler that the confirmation dialogs answer */
    private static final int STAGE_CONFIRM_TRANSACTION = ASMAuthenticateHandler.Stage06_CheckUserConfirmTC;
    private static final int STAGE_SELECT_USERNAME = ASMAuthenticateHandler.Stage11_CheckKeyHandleSelection;

    private ResultReceiver resultReceiver;
    private boolean responded = false;
    /** the handler working on the request; verification answers go to it */
    private Handler requestHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String request = getIntent().getStringExtra(EXTRA_MESSAGE);
        if (request == null) {
            // started without a request: the screen only relays verification answers
            return;
        }
        String requestType;
        try {
            requestType = new JSONObject(request).getString("requestType");
        } catch (Exception e) {
            returnStatus(STATUS_ERROR);
            return;
        }
        DatabaseManager asmDb;
        AuthDBHelper authDb;
        try {
            asmDb = DatabaseManager.getInstance(this);
            authDb = AuthDBHelper.getInstance(this);
        } catch (RuntimeException e) {
            asmDb = null;
            authDb = null;
        }
        if (asmDb == null || authDb == null) {
            returnStatus(STATUS_ERROR);
            return;
        }
        String info = getIntent().getStringExtra(EXTRA_ADDITIONAL_INFO);
        AdditionalInfoContext additionalInfo = AdditionalInfoContext.fromJSON(info == null ? "{}" : info);
        if ("Register".equals(requestType)) {
            ASMRegisterHandler handler = new ASMRegisterHandler(this, request, asmDb, authDb);
            handler.setContext(this);
            handler.setAdditionalInfo(additionalInfo);
            requestHandler = handler;
            handler.startStage();
        } else if ("Authenticate".equals(requestType)) {
            ASMAuthenticateHandler handler = new ASMAuthenticateHandler(this, request, asmDb, authDb);
            handler.setContext(this);
            handler.setAdditionalInfo(additionalInfo);
            requestHandler = handler;
            handler.startStage();
        } else if ("Deregister".equals(requestType)) {
            ASMDeregisterHandler handler = new ASMDeregisterHandler(this, request, asmDb, authDb);
            handler.setContext(this);
            handler.setAdditionalInfo(additionalInfo);
            requestHandler = handler;
            handler.startStage();
        } else {
            returnStatus(STATUS_ERROR);
        }
    }

    /** answers the FIDO client with an ASM response holding only a status code */
    private void returnStatus(short statusCode) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString(EXTRA_MESSAGE, new JSONObject().put("statusCode", statusCode).toString());
        } catch (Exception e) {
            bundle.putShort("statusCode", statusCode);
        }
        responseToFidoClient(bundle, RESULT_OK);
    }

    /** hands data to the request handler's given stage (0 = the stage it waits in) */
    private void toHandler(int stage, Bundle data) {
        Message message = requestHandler.obtainMessage(stage);
        message.setData(data);
        requestHandler.sendMessage(message);
    }

    /** asks the user to confirm the transaction text */
    public void openTransactionContentConfirmDialog(String content) {
        new AlertDialog.Builder(this)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> answerConfirm(true))
                .setNegativeButton(android.R.string.cancel, (d, w) -> answerConfirm(false))
                .show();
    }

    /** asks the user to confirm the transaction image (PNG) */
    public void openTransactionImageConfirmDialog(byte[] content) {
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeByteArray(content, 0, content.length));
        new AlertDialog.Builder(this)
                .setView(image)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> answerConfirm(true))
                .setNegativeButton(android.R.string.cancel, (d, w) -> answerConfirm(false))
                .show();
    }

    private void answerConfirm(boolean confirmed) {
        Bundle data = new Bundle();
        data.putBoolean("userconfirm", confirmed);
        toHandler(STAGE_CONFIRM_TRANSACTION, data);
    }

    /** lets the user pick one of the registered user names */
    public void openSelectUserNameDialog(LogMessages[] entries) {
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = new String(entries[i].getFirstValue());
        }
        new AlertDialog.Builder(this)
                .setItems(names, (d, which) -> {
                    Bundle data = new Bundle();
                    data.putInt("usernameindex", which);
                    toHandler(STAGE_SELECT_USERNAME, data);
                })
                .setOnCancelListener(d -> {
                    Bundle data = new Bundle();
                    data.putBoolean("usercancel", true);
                    toHandler(STAGE_SELECT_USERNAME, data);
                })
                .show();
    }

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
                    if (requestHandler != null) {
                        toHandler(0, data == null ? new Bundle() : data);
                        return;
                    }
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
