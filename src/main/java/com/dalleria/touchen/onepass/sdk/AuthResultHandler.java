package com.dalleria.touchen.onepass.sdk;

import android.os.Message;

import com.dalleria.common.OPHandler;
import com.dalleria.common.http.RaonHttpRequest;
import com.dalleria.touchen.onepass.sdk.core.JobListManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers of the FIDO server to the main flow's requests: a job list starts its jobs, any other answer
 * goes to the flow's server-response handling; an unreachable server ends the flow (6017).
 */
public class AuthResultHandler extends OPHandler {
    private final MainCallback callback;

    public AuthResultHandler(MainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != RaonHttpRequest.RESULT_OK) {
            callback.finishWithError(6017, msg.obj == null ? "" : msg.obj.toString());
            return;
        }
        String json = String.valueOf(msg.obj);
        try {
            JSONObject resultData = new JSONObject(json).optJSONObject("resultData");
            JSONArray jobList = resultData == null ? null : resultData.optJSONArray(StringDecoder.decodeString(""));
            if (jobList == null) {
                callback.handleServerResponse(json);
                return;
            }
            JobListManager session = new JobListManager();
            session.setMainJob(resultData.optString(StringDecoder.decodeString("")));
            session.parseJobs(jobList);
            callback.session = session;
            callback.handleAuthResult(1200, null);
        } catch (JSONException e) {
            callback.finishWithError(6020, e.getMessage());
        }
    }
}
