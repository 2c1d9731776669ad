/*
 * Downloads the home menu data for the tablet main activity on a background thread and loads it
 * into the menu config parser. On the UI thread it then either refreshes the menu and shows the
 * main content, or shows an error alert that uses the activity's finish listener. The background
 * step returns 0 for success, -3 for a blank response and -4 when the parser rejects the data. The
 * handler also has cases for -1 and -2, which this background step does not return.
 */
package app.ui;

import android.os.AsyncTask;

import com.syneno.csb.R;
import com.syneno.smart.ui.main.TabletMainActivity;

public class MenuLoadTask extends AsyncTask<String, Void, Integer> {
    public String cachedKey;
    public String cachedUrl;
    public final TabletMainActivity activity;
    /**
     * These hold the same numbers as the literals returned and switched on below; the methods use
     * the literals directly.
     */
    public final int resultConfigFail;
    public final int resultMenuFail;
    public final int resultMenuParseFail;
    public final int resultOk;
    public final int resultParseFail;
    public final int resultUnknown;

    private MenuLoadTask(TabletMainActivity tabletMainActivity) {

        this.resultOk = 0;
        this.resultConfigFail = -1;
        this.resultParseFail = -2;
        this.resultMenuFail = -3;
        this.resultMenuParseFail = -4;
        this.resultUnknown = -5;
        this.cachedUrl = null;
        this.cachedKey = null;
        this.activity = tabletMainActivity;
    }

    /**
     * Forwards to the private constructor; the access argument is not used.
     */
    public MenuLoadTask(TabletMainActivity tabletMainActivity, ConstructorAccess access) {
        this(tabletMainActivity);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Integer doInBackground(String... strArr) {
        HttpClient2 instance = HttpClient2.getInstance();
        instance.setConfig(AppConfig.getConfigText(false));
        // The request URL is the server base plus the configured home page path.
        String str = AppConfig.serverUrl + AppConfig4.getInstance().getHomePageUrl();
        // The piece appended next differs by whether the URL already contains a fixed string.
        if (!str.contains(com.google.firebase.firebase_common.R.decode(""))) {
            str = str + androidx.versionedparcelable.R.m("");
        } else {
            str = str + com.google.firebase.firebase_common.R.decode("");
        }
        // The device key from the app config goes at the end of the request URL.
        String str2 = str + androidx.versionedparcelable.R.m("") + com.google.firebase.firebase_common.R.decode("") + AppConfig.deviceKey;
        StringBuilder sb3 = new StringBuilder();
        sb3.insert(0, androidx.versionedparcelable.R.m(""));
        sb3.append(str2);
        sb3.append(com.google.firebase.firebase_common.R.decode(""));
        Logger2.logDebug(sb3.toString());
        HttpClient2.CookieSyncType cookieSyncType = HttpClient2.CookieSyncType.SYNC;
        // Runs a GET with cookie syncing; the body is logged twice below, its length at info level
        // and its full text at debug level.
        String str3 = instance.get(str2, cookieSyncType);
        StringBuilder sb4 = new StringBuilder();
        sb4.insert(0, androidx.versionedparcelable.R.m(""));
        sb4.append(str3.length());
        sb4.append(com.google.firebase.firebase_common.R.decode(""));
        Logger2.logInfo(sb4.toString());
        StringBuilder sb5 = new StringBuilder();
        sb5.insert(0, androidx.versionedparcelable.R.m(""));
        sb5.append(str3);
        Logger2.logDebug(sb5.toString());
        // A blank response, including one of only whitespace, yields -3 without calling the
        // parser.
        if (str3.trim().length() == 0) {
            return Integer.valueOf(-3);
        }
        // The parser receives the application context and the raw body; a false result maps to -4.
        if (!MenuConfigParser.getInstance().load(this.activity.getApplicationContext(), str3)) {
            return Integer.valueOf(-4);
        }
        return Integer.valueOf(0);
    }

    @Override
    public void onPostExecute(Integer num) {
        super.onPostExecute(num);
        // The loading indicator is hidden before the switch, so it goes away on success and on
        // every failure code.
        this.activity.setLoadingVisible(false);
        switch (num) {
            case -4:
                TabletMainActivity tabletMainActivity = this.activity;
                // Each failure alert passes the activity's finish listener along with the OK
                // label.
                AlertHelper.show(tabletMainActivity, tabletMainActivity.getStringRes(R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), this.activity.getStringRes(R.string.fail_parse_menu_data), this.activity.finishListener);
                return;
            case -3:
                TabletMainActivity tabletMainActivity2 = this.activity;
                AlertHelper.show(tabletMainActivity2, tabletMainActivity2.getStringRes(R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), this.activity.getStringRes(R.string.fail_get_menu_data), this.activity.finishListener);
                return;
            case -2:
                // Case -2 starts from a generic message. When the config holds a decoded error
                // code, the message becomes the stored text plus that code, and one specific code
                // swaps in the verification-failure string for the text.
                String message = this.activity.getStringRes(R.string.fail_parse_app_config_data);
                if (AppConfig4.getInstance().decodedUrl != null) {
                    String errorCode = AppConfig4.getInstance().decodedUrl;
                    String errorMessage = AppConfig4.getInstance().decodedMessage;
                    if (com.google.firebase.firebase_common.R.decode("").equalsIgnoreCase(errorCode)) {
                        errorMessage = this.activity.getStringRes(R.string.common_fail_ap_verify);
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.insert(0, errorMessage);
                    sb.append(androidx.versionedparcelable.R.m(""));
                    sb.append(errorCode);
                    sb.append(com.google.firebase.firebase_common.R.decode(""));
                    message = sb.toString();
                }
                TabletMainActivity tabletMainActivity3 = this.activity;
                AlertHelper.show(TabletMainActivity.contextOf(tabletMainActivity3), this.activity.getStringRes(R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), message, this.activity.finishListener);
                return;
            case -1:
                TabletMainActivity tabletMainActivity4 = this.activity;
                AlertHelper.show(tabletMainActivity4, tabletMainActivity4.getStringRes(R.string.default_alert_title), this.activity.getStringRes(android.R.string.ok), this.activity.getStringRes(R.string.fail_get_app_config_data), this.activity.finishListener);
                return;
            case 0:
                // On success the menu is rebuilt from the loaded data before the main content is
                // shown.
                this.activity.updateMenu();
                this.activity.showMainContent();
                return;
            // Any other value is ignored, leaving only the loading indicator hidden.
            default:
                return;
        }
    }
}
