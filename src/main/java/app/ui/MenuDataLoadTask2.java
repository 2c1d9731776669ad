/*
 * Downloads the home-page menu JSON in the background, hands it to MenuConfigParser and reports
 * the outcome to MainActivity as an integer code. doInBackground builds the request URL from the
 * server URL, the home-page path and the device key, and returns -3 for a blank response, -4 when
 * parsing fails and 0 on success. onPostExecute runs on the UI thread, hides the loading view and
 * maps each code to onDataLoaded or to an alert wired to the activity's confirm listener.
 */
package app.ui;

import android.os.AsyncTask;

import com.syneno.csb.R;
import com.syneno.smart.ui.main.MainActivity;

public class MenuDataLoadTask2 extends AsyncTask<String, Void, Integer> {
    public final MainActivity activity;
    /**
     * The result fields hold fixed codes set in the constructor: 0 ok, -1 and -2 app-config fetch
     * and parse failure, -3 and -4 menu fetch and parse failure, -5 none; onPostExecute compares
     * against literal values, so both places must stay in step.
     */
    public final int resultFailAppConfig;
    public final int resultFailMenu;
    public final int resultNone;
    public final int resultOk;
    public final int resultParseAppConfig;
    public final int resultParseMenu;
    public String menuData;
    public String configData;

    private MenuDataLoadTask2(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.resultOk = 0;
        this.resultFailAppConfig = -1;
        this.resultParseAppConfig = -2;
        this.resultFailMenu = -3;
        this.resultParseMenu = -4;
        this.resultNone = -5;
        this.menuData = null;
        this.configData = null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The loading view is hidden before any branch, so it goes away on every outcome, unknown
        // codes included.
        this.activity.setLoadingVisible(false);
        // The nested checks dispatch -4 to the menu-parse alert, -3 to the menu-fetch alert, -2 to
        // the app-config parse alert, -1 to the app-config fetch alert and 0 to onDataLoaded; any
        // other value returns silently.
        int code = result;
        if (code != -4) {
            if (code != -3) {
                if (code != -2) {
                    if (code != -1) {
                        if (code == 0) {
                            this.activity.onDataLoaded();
                            return;
                        }
                        return;
                    }
                    AlertHelper.showAlert(this.activity, this.activity.getStringRes(R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), this.activity.getStringRes(R.string.fail_get_app_config_data), this.activity.confirmListener);
                    return;
                }
                // For -2, when AppConfig4 holds a decodedUrl value, the default text is replaced
                // by its stored message, or by the common verify-failure text if that value
                // matches one fixed code ignoring case; the value is then appended to the message
                // in either case.
                String errorMsg = this.activity.getStringRes(R.string.fail_parse_app_config_data);
                if (AppConfig4.getInstance().decodedUrl != null) {
                    String errorCode = AppConfig4.getInstance().decodedUrl;
                    errorMsg = AppConfig4.getInstance().decodedMessage;
                    if (com.google.firebase.analytics.connector.R.decode("").equalsIgnoreCase(errorCode)) {
                        errorMsg = this.activity.getStringRes(R.string.common_fail_ap_verify);
                    }
                    errorMsg = errorMsg + me.dm7.barcodescanner.zxing.R.decode("") + errorCode + com.google.firebase.analytics.connector.R.decode("");
                }
                // This alert alone takes its context from MainActivity.getContext instead of the
                // activity itself.
                AlertHelper.showAlert(MainActivity.getContext(this.activity), this.activity.getStringRes(R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), errorMsg, this.activity.confirmListener);
                return;
            }
            AlertHelper.showAlert(this.activity, this.activity.getStringRes(R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), this.activity.getStringRes(R.string.fail_get_menu_data), this.activity.confirmListener);
            return;
        }
        AlertHelper.showAlert(this.activity, this.activity.getStringRes(R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), this.activity.getStringRes(R.string.fail_parse_menu_data), this.activity.confirmListener);
    }

    @Override
    public Integer doInBackground(String... params) {
        HttpClient2 httpClient = HttpClient2.getInstance();
        // The base URL is set on the shared HttpClient2 singleton, so it stays in place after this
        // task ends.
        httpClient.setBaseUrl(AppConfig.getConfigText(false));

        String menuUrl = AppConfig.serverUrl + AppConfig4.getInstance().getHomePageUrl();

        String url = menuUrl;
        // One of two suffixes is appended, chosen by whether the URL already contains a given
        // substring.
        if (!url.contains(me.dm7.barcodescanner.zxing.R.decode(""))) {
            url = url + com.google.firebase.analytics.connector.R.decode("");
        } else {
            url = url + me.dm7.barcodescanner.zxing.R.decode("");
        }

        String fullParam = url + com.google.firebase.analytics.connector.R.decode("") + me.dm7.barcodescanner.zxing.R.decode("") + AppConfig.deviceKey;
        Logger2.logDebug(com.google.firebase.analytics.connector.R.decode("") + fullParam + me.dm7.barcodescanner.zxing.R.decode(""));
        String menuJson = httpClient.request(fullParam, HttpClient2.CookieSyncType.DEFAULT);
        Logger2.logInfo(com.google.firebase.analytics.connector.R.decode("") + menuJson.length() + me.dm7.barcodescanner.zxing.R.decode(""));
        Logger2.logDebug(com.google.firebase.analytics.connector.R.decode("") + menuJson);
        // A response that is empty or only whitespace yields -3 before the parser is called.
        if (menuJson.trim().length() == 0) {
            return Integer.valueOf(this.resultFailMenu);
        }
        // The parser gets the application context, not the activity.
        if (!MenuConfigParser.getInstance().load(this.activity.getApplicationContext(), menuJson)) {
            return Integer.valueOf(this.resultParseMenu);
        }
        return Integer.valueOf(this.resultOk);
    }

    /**
     * Delegates to the private constructor; the DrawerCloseListener argument is not stored.
     */
    public MenuDataLoadTask2(MainActivity mainActivity, DrawerCloseListener unused) {
        this(mainActivity);
    }
}
