/*
 * Loads the remote app configuration and then the menu data off the UI thread. onPreExecute shows
 * the loader. doInBackground posts a form request, checks and parses the reply into the AppConfig4
 * singleton, and downloads two referenced files when they are missing locally. It then fetches the
 * menu with the cookies saved by the first request and hands it to MenuConfigParser. The returned
 * code picks an alert in onPostExecute or, on success, copies settings into AppConfig and
 * recreates the activity. The config request has to come first because the menu URL and its
 * cookies come from it.
 */
package app.ui;

import android.os.AsyncTask;

import androidx.lifecycle.R;

import com.syneno.smart.ui.comm.BaseMainActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigTask2 extends AsyncTask<String, Void, Integer>
{
    public final BaseMainActivity activity;
    public String cachedValue = null;
    /**
     * Holds the first execute argument; it is sent only when AppConfig.retryAllowed is true.
     */
    public String requestParam = null;

    // 결과값
    public final int RESULT_SUCCESS = 0;
    /**
     * doInBackground returns one of these codes and onPostExecute dispatches on it; 0 means
     * success and most negative codes select a distinct alert.
     */
    public final int RESULT_NO_DATA = -1;
    public final int RESULT_VERIFY_FAILED = -2;
    public final int RESULT_NO_MENU_DATA = -3;
    public final int RESULT_PARSE_FAILED = -4;
    public final int RESULT_OTHER_ERROR = -5;

    private AppConfigTask2(BaseMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Delegates to the private constructor, which stores the activity.
     */
    public AppConfigTask2(BaseMainActivity activity, BaseMainActivityAccess accessor)
    {
        this(activity);
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();

        // Runs on the UI thread before the background work starts; onPostExecute hides the loader
        // again first, whatever the result code.
        this.activity.showLoading(true);
    }

    @Override
    public Integer doInBackground(String... params)
    {
        // Only the first argument is used. With no arguments, requestParam stays null, because an
        // AsyncTask instance can execute only once.
        if (params.length != 0)
        {
            requestParam = params[0];
        }

        // The config URL is the server URL and the device tag joined directly, with no separator
        // added.
        String appConfigUrl = AppConfig.serverUrl + AppConfig.deviceTag;

        Logger2.logDebug(kr.or.kftc.api.bankpay.R.m("") + appConfigUrl + R.m(""));

        HttpClient2 client = HttpClient2.getInstance();
        // The shared client gets its config text before any request is sent, so both the POST and
        // the later GET use it.
        client.setConfigText(AppConfig.getConfigText(false));

        HashMap<String, String> headers = new HashMap<>();
        // The feature flag and the default-server check give four combinations; each adds its own
        // fixed pair of headers, and only the pair contents differ.
        if (AppConfig.canUseFeature() == true)
        {
            if (DeviceAuthHelper.isDefaultServer() == true)
            {
                headers.put(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
                headers.put(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
            }
            else
            {
                headers.put(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
                headers.put(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
            }
        }
        else
        {
            if (DeviceAuthHelper.isDefaultServer() == true)
            {
                headers.put(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
                headers.put(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
            }
            else
            {
                headers.put(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
                headers.put(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
            }
        }
        // The device-id header is added in every case, after the chosen pair.
        headers.put(kr.or.kftc.api.bankpay.R.m(""), DeviceAuthHelper.buildDeviceId(this.activity.context));
        HashMap<String, String> data = null;
        // A form body is built only when retries are allowed and a parameter was passed; otherwise
        // data stays null and the POST carries no fields.
        if (AppConfig.retryAllowed == true && requestParam != null)
        {
            data = new HashMap<>();
            data.put(R.m(""), requestParam);
        }
        Logger2.logInfo(kr.or.kftc.api.bankpay.R.m("") + appConfigUrl + R.m(""));
        // CookieSyncType.SAVE keeps this response's cookies, which the later menu GET sends again
        // through CookieSyncType.APPLY.
        String resultText = client.sendPost(appConfigUrl, data, headers, HttpClient2.HttpPostType.FORM, HttpClient2.CookieSyncType.SAVE);
        Logger2.logInfo(kr.or.kftc.api.bankpay.R.m("") + resultText.length() + R.m(""));
        Logger2.logDebug(kr.or.kftc.api.bankpay.R.m("") + resultText + R.m(""));
        // An empty or whitespace-only reply returns RESULT_NO_DATA before any parsing.
        if (resultText.trim().length() == 0)
        {
            return RESULT_NO_DATA;
        }
        else
        {
            // Outside default mode, the reply must be JSON with an object nested under two keys.
            // This only checks the structure and discards the objects; parseConfig below does the
            // real parsing. Malformed JSON or a missing level also gives RESULT_NO_DATA.
            if (AppConfig.isDefaultMode() == false)
            {
                JSONObject jsonObj;
                try
                {
                    jsonObj = new JSONObject(resultText);

                    JSONObject resultObj = jsonObj.optJSONObject(kr.or.kftc.api.bankpay.R.m(""));
                    if (resultObj == null)
                    {
                        return RESULT_NO_DATA;
                    }

                    JSONObject dataObj = resultObj.optJSONObject(R.m(""));
                    if (dataObj == null)
                    {
                        return RESULT_NO_DATA;
                    }
                }
                catch (JSONException e)
                {
                    Logger2.logErrorTag(kr.or.kftc.api.bankpay.R.m("") + e.getLocalizedMessage());
                    return RESULT_NO_DATA;
                }
            }

            // On failure, onPostExecute reads the error code and message that parseConfig left in
            // the same singleton.
            if (!AppConfig4.getInstance().parseConfig(this.activity.getApplicationContext(), resultText))
            {
                return RESULT_VERIFY_FAILED;
            }

            // 단말 내에 해당 파일이 없으면 내려받는다.
            String accountUrl = AppConfig4.getInstance().getAccountUrl();
            Logger2.logDebug(R.m("") + accountUrl + kr.or.kftc.api.bankpay.R.m(""));
            if (accountUrl != null && accountUrl.trim().length() != 0)
            {
                // The file name is the text after the last separator. With a separator at index 10
                // in a 20-character URL, the name is characters 11 to 19. If the separator is
                // absent, -1 becomes 0 and then 1, so the name starts at the second character. If
                // the separator is the last character, nothing is stored or downloaded.
                int remainIndex = accountUrl.lastIndexOf(R.m(""));
                if (remainIndex == -1)
                {
                    remainIndex = 0;
                }
                remainIndex++;
                if (remainIndex < accountUrl.length())
                {
                    AppConfig.lastMessage = accountUrl.substring(remainIndex);
                    Logger2.logInfo(kr.or.kftc.api.bankpay.R.m("") + AppConfig.lastMessage + R.m(""));
                    // The file is downloaded only when no local copy exists, so this task never
                    // refreshes an existing file.
                    if (AppUtils.fileExists(this.activity.context, AppConfig.lastMessage) == false)
                    {
                        // The download URL uses the full relative URL, not just the extracted
                        // name.
                        String messageUrl = AppConfig.serverUrl + kr.or.kftc.api.bankpay.R.m("") + accountUrl;
                        Logger2.logInfo(R.m("") + messageUrl + kr.or.kftc.api.bankpay.R.m(""));
                        try
                        {
                            HttpClient2.getInstance().saveFile(this.activity.context, messageUrl, AppConfig.lastMessage);
                        }
                        catch (CodedException e)
                        {
                            Logger2.logErrorTag(R.m("") + e.getMessage() + kr.or.kftc.api.bankpay.R.m(""));
                        }
                    }
                }
            }

            String helpUrl = AppConfig4.getInstance().getHelpUrl();
            Logger2.logDebug(R.m("") + helpUrl + kr.or.kftc.api.bankpay.R.m(""));
            if (helpUrl != null && helpUrl.trim().length() != 0)
            {
                int remainIndex = helpUrl.lastIndexOf(R.m(""));
                if (remainIndex == -1)
                {
                    remainIndex = 0;
                }
                remainIndex++;
                if (remainIndex < helpUrl.length())
                {
                    AppConfig.lastPayload = helpUrl.substring(remainIndex);
                    Logger2.logInfo(kr.or.kftc.api.bankpay.R.m("") + AppConfig.lastPayload + R.m(""));
                    if (AppUtils.fileExists(this.activity.context, AppConfig.lastPayload) == false)
                    {
                        String messageUrl = AppConfig.serverUrl + kr.or.kftc.api.bankpay.R.m("") + helpUrl;
                        Logger2.logInfo(R.m("") + messageUrl + kr.or.kftc.api.bankpay.R.m(""));
                        try
                        {
                            HttpClient2.getInstance().saveFile(this.activity.context, messageUrl, AppConfig.lastPayload);
                        }
                        catch (CodedException e)
                        {
                            Logger2.logErrorTag(R.m("") + e.getMessage() + kr.or.kftc.api.bankpay.R.m(""));
                        }
                    }
                }
            }
            else
            {
                // An empty help URL clears lastPayload, whereas an empty account URL leaves
                // lastMessage as it was before.
                AppConfig.lastPayload = null;
            }

            String homePageUrl = AppConfig.serverUrl + AppConfig4.getInstance().getHomePageUrl();
            // One of two suffixes is appended, depending on whether a marker string already
            // appears in the URL.
            if (homePageUrl.contains(R.m("")) == false)
            {
                homePageUrl += kr.or.kftc.api.bankpay.R.m("");
            }
            else
            {
                homePageUrl += R.m("");
            }
            // The device key is appended last, after two fixed segments.
            String requestUrl = homePageUrl + kr.or.kftc.api.bankpay.R.m("") + R.m("") + AppConfig.deviceKey;
            Logger2.logDebug(kr.or.kftc.api.bankpay.R.m("") + requestUrl + R.m(""));
            // APPLY sends the cookies saved by the config POST.
            String menuResultText = client.sendGet(requestUrl, HttpClient2.CookieSyncType.APPLY);
            Logger2.logInfo(kr.or.kftc.api.bankpay.R.m("") + menuResultText.length() + R.m(""));
            Logger2.logDebug(kr.or.kftc.api.bankpay.R.m("") + menuResultText);
            if (menuResultText.trim().length() == 0)
            {
                // At this point the config is already stored in AppConfig4, but AppConfig.loaded
                // remains false because only the success branch sets it.
                return RESULT_NO_MENU_DATA;
            }
            if (!MenuConfigParser.getInstance().load(this.activity.getApplicationContext(), menuResultText))
            {
                return RESULT_PARSE_FAILED;
            }
            return RESULT_SUCCESS;
        }
    }

    @Override
    public void onPostExecute(Integer resultCode) {
        super.onPostExecute(resultCode);

        this.activity.showLoading(false);
        switch (resultCode) {
            // This code and any unknown code show no alert; only the loader is hidden.
            case RESULT_OTHER_ERROR: // -5
                break;

            case RESULT_PARSE_FAILED: // -4
                AlertHelper.showAlert(this.activity, this.activity.getStringRes(com.syneno.csb.R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), this.activity.getStringRes(com.syneno.csb.R.string.fail_parse_menu_data), this.activity.dialogClickListener);
                break;

            case RESULT_NO_MENU_DATA: // -3
                AlertHelper.showAlert(this.activity, this.activity.getStringRes(com.syneno.csb.R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), this.activity.getStringRes(com.syneno.csb.R.string.fail_get_menu_data), this.activity.dialogClickListener);
                break;

            case RESULT_NO_DATA: // -1
                AlertHelper.showAlert(this.activity, this.activity.getStringRes(com.syneno.csb.R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), this.activity.getStringRes(com.syneno.csb.R.string.fail_get_app_config_data), this.activity.dialogClickListener);
                break;

            case RESULT_VERIFY_FAILED: // -2
                // The default text is used when the singleton holds no error code. Otherwise the
                // text is the message followed by the code, and one specific code swaps the
                // message for a local verification-failure string.
                String msgText = this.activity.getStringRes(com.syneno.csb.R.string.fail_parse_app_config_data);
                if (AppConfig4.getInstance().getErrorCode() != null)
                {
                    String retCode = AppConfig4.getInstance().getErrorCode();
                    String msg = AppConfig4.getInstance().getErrorMessage();
                    if (R.m("").equalsIgnoreCase(retCode))
                    {
                        msg = this.activity.getStringRes(com.syneno.csb.R.string.common_fail_ap_verify);
                    }
                    msgText = msg + kr.or.kftc.api.bankpay.R.m("") + retCode + R.m("");
                }
                // Unlike the other alerts, this one is given activity.context rather than the
                // activity itself.
                AlertHelper.showAlert(this.activity.context, this.activity.getStringRes(com.syneno.csb.R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), msgText, this.activity.dialogClickListener);
                break;

            case RESULT_SUCCESS: // 0
                // The environment type and the login-extend minutes are copied first. loaded is
                // set before recreate(), so it is already true when the activity is rebuilt.
                AppConfig.setAppType(AppConfig4.getInstance().getEnvironmentType());
                AppConfig.setStep(AppConfig4.getInstance().getLoginExtendMinutes());
                AppConfig.loaded = true;
                this.activity.recreate();
                break;

            default:
                break;
        }
    }
}
