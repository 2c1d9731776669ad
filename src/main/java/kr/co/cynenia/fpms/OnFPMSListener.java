package kr.co.cynenia.fpms;

import org.json.JSONObject;

/**
 * Result callback of the fPMS API calls and MQTT operations.
 */
public interface OnFPMSListener {
    void onResult(boolean success, JSONObject response);

    void onError(FPMSError error);
}
