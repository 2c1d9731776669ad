/*
 * Registers the device for push messaging. It reads the push token, parses the login data string
 * into a map, builds the registration parameters and calls the registration API. When a response
 * arrives, the JSON is passed to the web page through the shared app controller. If the response
 * also reports success, the task records the status code and the user identifiers in preferences
 * and signals that push is ready. Any exception is caught and only logged.
 */
package app.ui;

import com.syneno.csb.R;
import com.syneno.smart.ui.web.KNBJSInterface;

import java.util.HashMap;

import kr.co.cynenia.fpms.FPMSApiHelper;
import kr.co.cynenia.fpms.FPMSCommander;
import kr.co.cynenia.fpms.FPMSConstants;

import org.json.JSONObject;

public class FpmsRegisterTask implements Runnable {

    public final KNBJSInterface webInterface;
    public final String authData;

    public void run() {
        try {
            // A null or empty token stops the task with an alert, before anything is parsed or
            // sent.
            String token = PushUtils.getPushToken(this.webInterface.context);

            if (token == null || token.isEmpty()) {
                AlertHelper2.showMessage(this.webInterface.context, this.webInterface.context.getString(R.string.default_alert_title), this.webInterface.context.getString(R.string.message_gcm_fail));
                return;
            }

            // Keys missing from authData read back as null from this HashMap.
            HashMap<String, String> authMap = AppUtils.parseParams(this.authData, androidx.lifecycle.livedata.R.m(""), false);
            String appCode = authMap.get(androidx.cardview.R.m(""));
            Logger2.logDebug(androidx.lifecycle.livedata.R.m("") + appCode + androidx.cardview.R.m(""));

            String userId = authMap.get(androidx.lifecycle.livedata.R.m(""));
            Logger2.logDebug(androidx.cardview.R.m("") + userId + androidx.lifecycle.livedata.R.m(""));

            String userName = authMap.get(androidx.cardview.R.m(""));
            Logger2.logDebug(androidx.lifecycle.livedata.R.m("") + userName + androidx.cardview.R.m(""));

            String lgnId = authMap.get(androidx.lifecycle.livedata.R.m(""));
            Logger2.logDebug(androidx.cardview.R.m("") + userId + androidx.lifecycle.livedata.R.m(""));

            // A missing or empty app code falls back to the static APP_CODE default.
            if (appCode == null || appCode.length() == 0) {
                appCode = FPMSConstants.APP_CODE;
            }

            // lgnId is stored under two entries. Any of these values may be null when authData
            // lacked it, and HashMap accepts null values.
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put(androidx.cardview.R.m(""), lgnId);
            parameters.put(androidx.lifecycle.livedata.R.m(""), lgnId);
            parameters.put(androidx.cardview.R.m(""), userId);
            parameters.put(androidx.lifecycle.livedata.R.m(""), PushUtils.getPushToken(this.webInterface.context));

            // For one specific app code, the static APP_CODE is overwritten, which also changes
            // the fallback for later runs. The user name and one fixed entry are added to the
            // parameters in this case.
            if (androidx.cardview.R.m("").equalsIgnoreCase(appCode)) {
                FPMSConstants.APP_CODE = androidx.lifecycle.livedata.R.m("");
                parameters.put(androidx.cardview.R.m(""), userName);
                parameters.put(androidx.lifecycle.livedata.R.m(""), androidx.cardview.R.m(""));
            }

            // API 호출 (FPMS 등록)
            FPMSApiHelper apiHelper = FPMSApiHelper.getInstance(this.webInterface.context);
            // The third argument is null. A null response skips every follow-up step, including
            // the page script.
            JSONObject response = apiHelper.registerFPMS(appCode, parameters, null);

            if (response != null) {
                Logger2.logDebug(androidx.lifecycle.livedata.R.m("") + response.toString());
                String json = androidx.cardview.R.m("") + response.toString() + androidx.lifecycle.livedata.R.m("");
                // The page receives the full response JSON, wrapped between two fixed strings.
                KNBJSInterface.appController.runScriptIfNotEmpty(json);

                // Success requires the result key to be present and to match the expected value,
                // ignoring case. Otherwise nothing is saved and onPushReady is not called.
                if (response.has(androidx.cardview.R.m("")) && androidx.lifecycle.livedata.R.m("").equalsIgnoreCase(response.getString(androidx.cardview.R.m("")))) {
                    FPMSCommander.setFPMSStatusCode(this.webInterface.context, appCode, 1);

                    // FPMS 정보 저장
                    PrefManager.getInstance(this.webInterface.context).setString(androidx.lifecycle.livedata.R.m(""), appCode);
                    PrefManager.getInstance(this.webInterface.context).setString(androidx.cardview.R.m(""), lgnId);
                    PrefManager.getInstance(this.webInterface.context).setString(androidx.lifecycle.livedata.R.m(""), userId);
                    PrefManager.getInstance(this.webInterface.context).setString(androidx.cardview.R.m(""), userName);

                    // The last preference key is a prefix plus userName only when the feature
                    // check fails and the app code matches. Otherwise the key is a prefix plus
                    // userId, and lgnId is the value in both cases.
                    if (!AppConfig.canUseFeature() && androidx.lifecycle.livedata.R.m("").equalsIgnoreCase(appCode)) {
                        PrefManager.getInstance(this.webInterface.context).setString(androidx.cardview.R.m("") + userName, lgnId);
                    } else {
                        PrefManager.getInstance(this.webInterface.context).setString(androidx.lifecycle.livedata.R.m("") + userId, lgnId);
                    }
                    KNBJSInterface.appController.onPushReady();
                }
            }

        } catch (Exception e) {
            // getLocalizedMessage can return null, which the concatenation prints as the text
            // "null".
            Logger2.logErrorTag(androidx.cardview.R.m("") + e.getLocalizedMessage());
        }
    }

    public FpmsRegisterTask(final KNBJSInterface webInterface, final String authData) {
        super();
        this.webInterface = webInterface;
        this.authData = authData;
    }
}
