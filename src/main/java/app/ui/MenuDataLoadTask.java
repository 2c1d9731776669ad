/*
 * Background task that downloads the menu configuration and loads it into MenuConfigParser, then
 * shows an alert on the main thread if a step failed. The request URL is the server URL plus the
 * menu path from AppConfig4, with query text and the device key appended, and the shared
 * HttpClient2 carries the auth cookie. onPostExecute hides the loading indicator, maps each
 * negative result code to a localized message, and returns quietly on success.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.iid.internal.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

public class MenuDataLoadTask extends AsyncTask<String, Void, Integer> {
    /**
     * Result codes: 0 for success, -1 to -4 for the failures their names give, and -5 for unknown;
     * onPostExecute switches on the literal values, so these numbers must stay in step with its
     * cases.
     */
    public final int RESULT_SUCCESS;
    public final int RESULT_FETCH_APP_CONFIG_FAILED;
    public final int RESULT_PARSE_APP_CONFIG_FAILED;
    public final int RESULT_FETCH_MENU_FAILED;
    public final int RESULT_PARSE_MENU_FAILED;
    public final int RESULT_UNKNOWN;
    public final BaseMainActivity activity;

    public Integer doInBackground(String... params) {
        int result;

        HttpClient2 httpClient = HttpClient2.getInstance();
        String authCookie = AppConfig.getConfigText(false);
        httpClient.setCookie(authCookie);

        String profileUrl = new StringBuilder().insert(0, AppConfig.serverUrl)
                .append(AppConfig4.getInstance().getMenuUrl())
                .toString();

        // Which suffix is appended depends on whether the URL already contains the checked text.
        if (!profileUrl.contains(R.decode(""))) {
            profileUrl = new StringBuilder().insert(0, profileUrl).append(R.decode("")).toString();
        } else {
            profileUrl = new StringBuilder().insert(0, profileUrl).append(R.decode("")).toString();
        }

        // The device key always goes at the very end of the URL.
        profileUrl = new StringBuilder().insert(0, profileUrl).append(R.decode("")).append(R.decode("")).append(AppConfig.deviceKey).toString();
        Logger2.logDebug(new StringBuilder().insert(0, R.decode("")).append(profileUrl).append(R.decode("")).toString());

        String resultData = httpClient.request(profileUrl, HttpClient2.CookieSyncType.DEFAULT);
        Logger2.logInfo(new StringBuilder().insert(0, R.decode("")).append(resultData.length()).append(R.decode("")).toString());
        Logger2.logDebug(new StringBuilder().insert(0, R.decode("")).append(resultData).toString());

        // An empty or whitespace-only reply gives -3, a reply that MenuConfigParser.load accepts
        // gives 0, and any other reply gives -4.
        if (resultData.trim().length() == 0) {
            result = RESULT_FETCH_MENU_FAILED;
        } else if (MenuConfigParser.getInstance().load(activity.getApplicationContext(), resultData)) {
            result = RESULT_SUCCESS;
        } else {
            result = RESULT_PARSE_MENU_FAILED;
        }
        return result;
    }

    public void onPostExecute(Integer result) {
        super.onPostExecute(result);

        activity.showLoading(false);

        int resultCode = result;
        // The title and button labels are the same for every failure; only the message text
        // changes from case to case.
        int titleResId = com.syneno.csb.R.string.default_alert_title, contentResId = android.R.string.ok;
        String message = null;
        // Alerts use the activity itself unless code -2 switches to the activity's context field.
        Context alertContext = activity;

        switch (resultCode) {
            case -1:
                message = activity.getStringRes(com.syneno.csb.R.string.fail_get_app_config_data);
                break;

            case -2:
                alertContext = activity.context;
                message = activity.getStringRes(com.syneno.csb.R.string.fail_parse_app_config_data);
                // When AppConfig4 holds an error code, the message becomes the server's error text
                // followed by the code; if the code matches the checked constant, the localized
                // verification-failure text replaces the server text.
                if (AppConfig4.getInstance().getErrorCode() != null) {
                    String errMsg = AppConfig4.getInstance().getErrorCode(),
                            contentString = AppConfig4.getInstance().getErrorMessage();

                    if (R.decode("").equalsIgnoreCase(errMsg)) {
                        contentString = activity.getStringRes(com.syneno.csb.R.string.common_fail_ap_verify);
                    }

                    message = new StringBuilder().insert(0, contentString).append(R.decode("")).append(errMsg).append(R.decode("")).toString();
                }
                break;

            case -3:
                message = activity.getStringRes(com.syneno.csb.R.string.fail_get_menu_data);
                break;

            case -4:
                message = activity.getStringRes(com.syneno.csb.R.string.fail_parse_menu_data);
                break;

            // Success, -5 and any unlisted code return without showing an alert.
            case 0:
            default:
                return;
        }

        AlertHelper.showAlert(alertContext,
                      activity.getStringRes(titleResId),
                      activity.getStringRes(contentResId),
                      message,
                      activity.dialogClickListener);
    }

    public void onPreExecute() {
        super.onPreExecute();
    }

    private MenuDataLoadTask(BaseMainActivity activity) {
        this.activity = activity;
        RESULT_SUCCESS = 0;
        RESULT_FETCH_APP_CONFIG_FAILED = -1;
        RESULT_PARSE_APP_CONFIG_FAILED = -2;
        RESULT_FETCH_MENU_FAILED = -3;
        RESULT_PARSE_MENU_FAILED = -4;
        RESULT_UNKNOWN = -5;
        appConfigData = null;
        menuData = null;
    }

    public String appConfigData = null;
    public String menuData      = null;
}
