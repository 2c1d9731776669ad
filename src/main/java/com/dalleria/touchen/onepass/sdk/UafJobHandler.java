package com.dalleria.touchen.onepass.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.ResultReceiver;

import com.dalleria.common.OPHandler;
import com.dalleria.common.http.RaonHttpRequest;
import com.dalleria.touchen.onepass.sdk.common.RaonResultCode;
import com.dalleria.touchen.onepass.sdk.common.RaonUtil;
import com.dalleria.touchen.onepass.sdk.core.ServerConfig;
import com.dalleria.touchen.onepass.sdk.structs.InfoJob;
import com.priretec.fido.client.asm.ui.AsmListActivity;
import com.priretec.fido.client.process.UAFProcessor;
import com.priretec.fido.uaf.auth.common.AuthStatus;
import com.priretec.fido.uaf.protocol.AuthenticatorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common part of the UAF job handlers (registration, authentication, deregistration): the job's UAF
 * request is fetched from the FIDO server, the FIDO client matches it against the device's
 * authenticators (authenticator list screen), and the client's response goes back to the server. The
 * outcome goes to the main flow's job handler as a Bundle with "RESULT", as the signing task reports it.
 */
public abstract class UafJobHandler {
    Context context;
    final String authToken;
    final String deviceId;
    final OPHandler jobHandler;
    OPHandler callbackHandler;
    String svcTrId;
    String extraToken;
    InfoJob job;

    UafJobHandler(Context context, String authToken, String deviceId, OPHandler jobHandler) {
        this.context = context;
        this.authToken = authToken;
        this.deviceId = deviceId;
        this.jobHandler = jobHandler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallbackHandler(OPHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public void setSvcTrId(String svcTrId) {
        this.svcTrId = svcTrId;
    }

    public void setExtraToken(String extraToken) {
        this.extraToken = extraToken;
    }

    public void processJob(InfoJob job) {
        this.job = job;
        RaonHttpRequest.response(context, ServerConfig.getUafRequestUrl(), job.getJob(), requestBody(null), new OPHandler() {
            @Override
            public void handleMessage(Message msg) {
                onUafRequest(msg);
            }
        });
    }

    String requestBody(String uafResponse) {
        JSONObject body = new JSONObject();
        try {
            body.put("trId", authToken);
            body.put("deviceId", deviceId);
            body.put("job", job.getJob());
            body.put("svcTrId", svcTrId);
            body.put("extraToken", extraToken);
            body.put("uafResponse", uafResponse);
        } catch (JSONException e) {
            // values are strings or null
        }
        return body.toString();
    }

    void onUafRequest(Message msg) {
        if (msg.what != RaonHttpRequest.RESULT_OK) {
            sendResult(6017, msg.obj == null ? "" : msg.obj.toString());
            return;
        }
        AuthenticatorInfo[][] authenticators = UAFProcessor.getAuthenticatorInfos();
        if (authenticators == null || authenticators.length == 0) {
            sendResult(RaonResultCode.NO_SUITABLE_AUTHENTICATOR, RaonResultCode.getErrorMessage(RaonResultCode.NO_SUITABLE_AUTHENTICATOR, context));
            return;
        }
        Intent intent = new Intent(context, AsmListActivity.class);
        intent.putExtra(AsmListActivity.uiUAFType, job.getJob());
        intent.putExtra(AuthStatus.unscramble(""), RaonUtil.GetReceiverForSending(new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                onClientResult(resultCode, resultData);
            }
        }));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void onClientResult(int resultCode, Bundle resultData) {
        if (resultCode != Activity.RESULT_OK) {
            short errorCode = resultData == null ? RaonResultCode.USER_CANCELLED : resultData.getShort("errorCode", RaonResultCode.USER_CANCELLED);
            sendResult(errorCode, RaonResultCode.getErrorMessage(errorCode, context));
            return;
        }
        String uafResponse = resultData == null ? null : resultData.getString(AsmListActivity.DATA);
        RaonHttpRequest.response(context, ServerConfig.getUafResponseUrl(), job.getJob(), requestBody(uafResponse), new OPHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == RaonHttpRequest.RESULT_OK) {
                    sendResult(1200, "");
                } else {
                    sendResult(6017, msg.obj == null ? "" : msg.obj.toString());
                }
            }
        });
    }

    void sendResult(int resultCode, String resultMsg) {
        Message message = jobHandler.obtainMessage();
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decodeString(""), job.getMainJob());
        extras.putInt("RESULT", resultCode);
        extras.putString(StringDecoder.decodeString(""), resultMsg);
        message.setData(extras);
        jobHandler.sendMessage(message);
    }
}
