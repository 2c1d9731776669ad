/*
 * Runs the intro screen's startup configuration off the main thread and reports the outcome on it.
 * doInBackground first polls a notice endpoint, then posts device and mode parameters to fetch the
 * app configuration. It hands the body to the AppConfig4 singleton for parsing and downloads each
 * referenced file not yet stored locally. It returns one of the integer codes held in the result
 * fields, and onPostExecute switches on those same literal values to show an update prompt or an
 * error alert, or to finish setup. The fields argument, pendingMessage and alertTitle carry data
 * from the background step to onPostExecute, which AsyncTask runs afterwards.
 */
package app.ui;

import android.os.AsyncTask;

import com.google.android.gms.tasks.R;
import com.syneno.smart.ui.main.IntroActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigTask extends AsyncTask<String, Void, Integer> {
    public final IntroActivity activity;

    /**
     * Outcome codes returned by doInBackground, assigned in the private constructor: 0 for success
     * and -1 to -7 for the failure and notice cases. onPostExecute matches the same numbers as
     * case literals, so changing a value here requires changing the switch too.
     */
    public final int resultOk;
    public final int resultFailConfig;
    public final int resultFailVerify;
    public final int resultFailMenu;
    public final int resultFailParseMenu;
    public final int resultFailConfigData;
    public final int resultUpdateNeeded;
    public final int resultFailUnknown;

    @Override
    public Integer doInBackground(String... params) {
        // The optional first execute argument is kept in argument and later sent as an extra map
        // on the config POST when AppConfig.retryAllowed is set.
        if (params.length != 0) {
            argument = params[0];
        }

        // HTTP 객체 생성하기
        HttpClient2 client = HttpClient2.getInstance();
        String baseUrl = AppConfig.getConfigText(false);
        client.setBaseUrl(baseUrl);
        activity.showProgress(R.m(""));

        // Appending the current time in milliseconds makes each notice request URL distinct.
        String menuTag = AppConfig.serverUrl + net.melvivio.droidx3.library_serviceR.R.decodeString("") + R.m("") + System.currentTimeMillis();
        Logger2.logDebug(net.melvivio.droidx3.library_serviceR.R.decodeString("") + menuTag + R.m(""));
        String result = client.get(menuTag, HttpClient2.CookieSyncType.SYNC);

        // A non-blank reply whose code field is non-empty stops the whole task: its title is kept
        // for the dialog, and the code, data and message fields are joined into pendingMessage,
        // giving result -6. A reply that fails to parse is only logged, and startup continues.
        if (result != null && result.trim().length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(result.trim());
                String resultCode = jsonObject.optString(net.melvivio.droidx3.library_serviceR.R.decodeString(""));

                if (resultCode != null && resultCode.length() != 0) {
                    String cdata = jsonObject.optString(R.m(""));
                    String message = jsonObject.optString(net.melvivio.droidx3.library_serviceR.R.decodeString(""));

                    this.alertTitle = jsonObject.optString(R.m(""));
                    this.pendingMessage = resultCode + net.melvivio.droidx3.library_serviceR.R.decodeString("") + cdata + R.m("") + message;

                    return resultUpdateNeeded;
                }
            } catch (JSONException e) {
                Logger2.logErrorTag(new StringBuilder().insert(0, net.melvivio.droidx3.library_serviceR.R.decodeString("")).append(e.getLocalizedMessage()).toString());
            }
        }

        // 사용자의 설정 읽어들이기 및 서버로부터 설정 정보 조회하기
        activity.showStatus(com.syneno.csb.R.string.get_app_config_data);

        // The configuration endpoint is the server URL followed by AppConfig.deviceTag.
        String hashedUserId = AppConfig.serverUrl + AppConfig.deviceTag;
        Logger2.logDebug(R.m("") + hashedUserId + net.melvivio.droidx3.library_serviceR.R.decodeString(""));
        HashMap<String, String> params2 = new HashMap<String, String>();

        // Two form parameters are chosen from four fixed value pairs, one pair for each
        // combination of AppConfig.canUseFeature() and DeviceAuthHelper.isDefaultServer().
        if (AppConfig.canUseFeature()) {

            if (DeviceAuthHelper.isDefaultServer()) {
                params2.put(R.m(""), net.melvivio.droidx3.library_serviceR.R.decodeString(""));
                params2.put(R.m(""), net.melvivio.droidx3.library_serviceR.R.decodeString(""));
            } else {
                params2.put(R.m(""), net.melvivio.droidx3.library_serviceR.R.decodeString(""));
                params2.put(R.m(""), net.melvivio.droidx3.library_serviceR.R.decodeString(""));
            }
        } else {
            if (DeviceAuthHelper.isDefaultServer()) {
                params2.put(R.m(""), net.melvivio.droidx3.library_serviceR.R.decodeString(""));
                params2.put(R.m(""), net.melvivio.droidx3.library_serviceR.R.decodeString(""));
            } else {
                params2.put(R.m(""), net.melvivio.droidx3.library_serviceR.R.decodeString(""));
                params2.put(R.m(""), net.melvivio.droidx3.library_serviceR.R.decodeString(""));
            }
        }

        // 기기 식별자 보내기
        String deviceId = DeviceAuthHelper.buildDeviceId(activity.context);
        params2.put(R.m(""), deviceId);

        HashMap<String, String> basePath = null;

        // basePath stays null unless retries are allowed and an argument was passed; otherwise
        // post receives null for that map.
        if (AppConfig.retryAllowed && argument != null) {
            basePath = new HashMap<String, String>();
            basePath.put(net.melvivio.droidx3.library_serviceR.R.decodeString(""), argument);
        }

        Logger2.logInfo(R.m("") + hashedUserId + net.melvivio.droidx3.library_serviceR.R.decodeString(""));
        String result2 = client.post(hashedUserId, basePath, params2, HttpClient2.HttpPostType.FORM, HttpClient2.CookieSyncType.SYNC);
        Logger2.logInfo(R.m("") + result2.length() + net.melvivio.droidx3.library_serviceR.R.decodeString(""));
        Logger2.logDebug(R.m("") + result2 + net.melvivio.droidx3.library_serviceR.R.decodeString(""));

        // An empty or whitespace-only body gives -1 before any parsing is attempted.
        if(result2.trim().length() == 0) {
            return resultFailConfig;
        }
        // 파싱하기
        activity.showStatus(com.syneno.csb.R.string.parse_app_config_data);

        // Outside the default mode the body must also contain a nested JSON object that itself
        // holds another object; a missing level or malformed JSON gives -1.
        if (!AppConfig.isDefaultMode()) {
            try {
                JSONObject jsonObject2 = new JSONObject(result2).optJSONObject(R.m(""));
                if (jsonObject2 == null) {
                    return resultFailConfig;
                }
                if (jsonObject2.optJSONObject(net.melvivio.droidx3.library_serviceR.R.decodeString("")) == null) {
                    return resultFailConfig;
                }
            } catch (JSONException e) {
                Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
                return resultFailConfig;
            }
        }

       // parseConfig fills the AppConfig4 singleton that the rest of this method and onPostExecute
       // read from. A false return gives -2, and onPostExecute then shows AppConfig4's error code
       // and message when one is set.
       boolean isSuccess = AppConfig4.getInstance().parseConfig(activity.getApplicationContext(), result2);
        if (!isSuccess)
            return resultFailVerify;

        // pendingList is replaced with a fresh list only when the entry list is non-empty, so with
        // no entries it keeps whatever it held before.
        if (AppConfig4.getInstance().getEntryList() != null && AppConfig4.getInstance().getEntryList().size() != 0) {
            AppConfig.pendingList = new ArrayList<String>();

            for (int i = 0; i < AppConfig4.getInstance().getEntryList().size(); i++) {
                    String path = AppConfig4.getInstance().getEntryList().get(i);
                    Logger2.logDebug(net.melvivio.droidx3.library_serviceR.R.decodeString("") + path + R.m(""));

                    if (path != null && path.trim().length() != 0) {
                        // The local file name is the text after the last separator. If the
                        // separator sits at index 4 of a 10-character path, pos becomes 5 and the
                        // name is characters 5 to 9. If the separator is absent, pos becomes 0
                        // then 1, and the name starts at the second character. If the separator is
                        // the last character, pos equals the length and the entry is skipped.
                        int pos = path.lastIndexOf(net.melvivio.droidx3.library_serviceR.R.decodeString(""));

                        if (pos == -1) {
                            pos = 0;
                        }

                        pos++;

                        if(  pos < path.length() ) {
                            String fileName = path.substring(pos );
                            // Every extracted name is recorded in pendingList whether or not it is
                            // downloaded below.
                            AppConfig.pendingList.add(fileName);
                            Logger2.logInfo(R.m("") + fileName + net.melvivio.droidx3.library_serviceR.R.decodeString(""));

                            // Files already present locally are not fetched again. A missing file
                            // is downloaded from the server URL joined with the full path; a
                            // CodedException is only logged, so the loop moves on to the next
                            // entry.
                            boolean result1 = AppUtils.fileExists(activity.context, fileName);
                            if (!result1) {
                                String tag = AppConfig.serverUrl + R.m("") + path;
                                Logger2.logInfo(net.melvivio.droidx3.library_serviceR.R.decodeString("") + tag + R.m(""));
                                try {
                                    HttpClient2.getInstance().saveFile(activity.context, tag, fileName);
                                } catch (CodedException e) {
                                    Logger2.logErrorTag(net.melvivio.droidx3.library_serviceR.R.decodeString("") + e.getMessage() + R.m(""));
                                }
                            }
                        }
                    }
            }
        }

        // The account file goes through the same name extraction and download-if-missing steps as
        // the entries, with its local name stored in AppConfig.lastMessage.
        String accountFile = AppConfig4.getInstance().getAccountUrl();
        Logger2.logDebug(net.melvivio.droidx3.library_serviceR.R.decodeString("") + accountFile + R.m(""));

        if (accountFile != null && accountFile.trim().length() != 0) {
            int pos = accountFile.lastIndexOf(net.melvivio.droidx3.library_serviceR.R.decodeString(""));

            if (pos == -1) {
                pos = 0;
            }

            pos++;

            if(  pos < accountFile.length() ) {
                AppConfig.lastMessage = accountFile.substring(pos);
                Logger2.logInfo(R.m("") + AppConfig.lastMessage + net.melvivio.droidx3.library_serviceR.R.decodeString(""));

                boolean result1 = AppUtils.fileExists(activity.context, AppConfig.lastMessage);

                if (!result1) {
                   String tag = AppConfig.serverUrl + R.m("") + accountFile;
                   Logger2.logInfo(net.melvivio.droidx3.library_serviceR.R.decodeString("") + tag + R.m(""));

                   try {
                   HttpClient2.getInstance().saveFile(activity.context, tag, AppConfig.lastMessage);
                } catch (CodedException e) {
                    Logger2.logErrorTag(net.melvivio.droidx3.library_serviceR.R.decodeString("") + e.getMessage() + R.m(""));
                }
                }
            }
        }

        // The help file is handled the same way, with its local name stored in
        // AppConfig.lastPayload.
        String helpFile = AppConfig4.getInstance().getHelpUrl();
        Logger2.logDebug(net.melvivio.droidx3.library_serviceR.R.decodeString("") + helpFile + R.m(""));
        if (helpFile != null && helpFile.trim().length() != 0) {
            int pos = helpFile.lastIndexOf(net.melvivio.droidx3.library_serviceR.R.decodeString(""));

            if (pos == -1) {
                pos = 0;
            }

            pos++;

            if(  pos < helpFile.length() ) {
                AppConfig.lastPayload = helpFile.substring(pos);
                Logger2.logInfo(R.m("") + AppConfig.lastPayload + net.melvivio.droidx3.library_serviceR.R.decodeString(""));

                boolean result1 = AppUtils.fileExists(activity.context, AppConfig.lastPayload);

                if (!result1) {
                    String tag = AppConfig.serverUrl + R.m("") + helpFile;
                    Logger2.logInfo(net.melvivio.droidx3.library_serviceR.R.decodeString("") + tag + R.m(""));
                    try {
                        HttpClient2.getInstance().saveFile(activity.context, tag, AppConfig.lastPayload);
                    } catch (CodedException e) {
                        Logger2.logErrorTag(net.melvivio.droidx3.library_serviceR.R.decodeString("") + e.getMessage() + R.m(""));
                    }
                }
            }
        }

        // Download failures are caught above and never change the result, so reaching here returns
        // 0.
        return resultOk;
    }

    public String pendingMessage = null;
    public String argument = null;
    public String alertTitle = null;

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // Each case literal equals one of the result fields set in the constructor; a code with no
        // case, such as -7, shows nothing.
        switch(result) {
            case 0: {
                String myVer = AppConfig.versionName;
                String optionUpdateVer = AppConfig4.getInstance().getOptionalUpdateVersion();
                final String mandatoryUpdateVer = AppConfig4.getInstance().getMandatoryUpdateVersion();

                // Environment type and login extension minutes are copied into AppConfig before
                // any version dialog, so they are set on every path of this case.
                AppConfig.setAppType(AppConfig4.getInstance().getEnvironmentType());
                AppConfig.setStep(AppConfig4.getInstance().getLoginExtendMinutes());

                // The mandatory update is checked first: when AppUtils.isVersionNewer(myVer,
                // mandatoryUpdateVer) is false, a one-button dialog opens the Play Store through
                // PlayStoreDialogListener. Only if that check passes is the optional version
                // checked, which can give a two-button dialog handled by IntroDialogListener2;
                // passing both checks calls IntroActivity.finishSetup.
                if (!AppUtils.isVersionNewer(myVer, mandatoryUpdateVer)) {
                    AlertHelper.show(activity, activity.getResourceString(com.syneno.csb.R.string.default_alert_title)
                            , activity.getResourceString(com.syneno.csb.R.string.goto_play_store)
                            , activity.getResourceString(com.syneno.csb.R.string.alert_force_app_update)
                            , new PlayStoreDialogListener(this));

                } else if (!AppUtils.isVersionNewer(myVer, optionUpdateVer)) {
                    AlertHelper.show(activity, activity.getResourceString(com.syneno.csb.R.string.default_alert_title)
                            , activity.getResourceString(com.syneno.csb.R.string.goto_play_store)
                            , activity.getResourceString(com.syneno.csb.R.string.update_later)
                            , activity.getResourceString(com.syneno.csb.R.string.alert_app_update)
                            , new IntroDialogListener2(this));

                } else {
                    IntroActivity.finishSetup(this.activity);

                }
                break;
            }

            case -1: {
                StringBuilder message = new StringBuilder();
                // The wording is chosen by AppConfig.isDefaultMode(), the same test that gates the
                // nested-object check in doInBackground.
                if (AppConfig.isDefaultMode())
                    message.append(activity.getResourceString(com.syneno.csb.R.string.fail_get_app_config_data));
                else
                    message.append(activity.getResourceString(com.syneno.csb.R.string.fail_get_app_config_data_test));
                AlertHelper.show(activity
                        , activity.getResourceString(com.syneno.csb.R.string.default_alert_title)
                        , activity.getResourceString(android.R.string.ok)
                        , message.toString()
                        , activity.okListener);
                break;
            }

            case -2: {
                String message = activity.getResourceString(com.syneno.csb.R.string.fail_parse_app_config_data);

                // When AppConfig4 holds an error code, the generic text is replaced by its error
                // message followed by the code. For one particular code, compared
                // case-insensitively, the message part becomes the common_fail_ap_verify string
                // instead.
                if (AppConfig4.getInstance().getErrorCode() != null) {
                    String type = AppConfig4.getInstance().getErrorCode();
                    String msg = AppConfig4.getInstance().getErrorMessage();

                    if ( net.melvivio.droidx3.library_serviceR.R.decodeString("").equalsIgnoreCase(type) )
                        msg = activity.getResourceString(com.syneno.csb.R.string.common_fail_ap_verify);

                    message = msg + R.m("") + type + net.melvivio.droidx3.library_serviceR.R.decodeString("");
                }

                AlertHelper.show(activity
                        , activity.getResourceString(com.syneno.csb.R.string.default_alert_title)
                        , activity.getResourceString(android.R.string.ok)
                        , message
                        , activity.okListener);
                break;
            }

            case -3: {
                AlertHelper.show(activity
                        , activity.getResourceString(com.syneno.csb.R.string.default_alert_title)
                        , activity.getResourceString(android.R.string.ok)
                        , activity.getResourceString(com.syneno.csb.R.string.fail_get_menu_data)
                        , activity.okListener);
                break;
            }

            case -4: {
                AlertHelper.show(activity
                        , activity.getResourceString(com.syneno.csb.R.string.default_alert_title)
                        , activity.getResourceString(android.R.string.ok)
                        , activity.getResourceString(com.syneno.csb.R.string.fail_parse_menu_data)
                        , activity.okListener);
                break;
            }

            case -5: {
                // pendingMessage is formatted into the resource text, and this alert is built from
                // activity.context rather than from the activity itself.
                String body = String.format(activity.getResourceString(com.syneno.csb.R.string.fail_error_get_app_config_data), pendingMessage);
                AlertHelper.show(activity.context
                        , activity.getResourceString(com.syneno.csb.R.string.default_alert_title)
                        , activity.getResourceString(android.R.string.ok)
                        , body
                        , activity.okListener);
                break;
            }

            case -6: {
                // Shows the server notice built in doInBackground in a dialog that cannot be
                // dismissed by cancelling. Its title is the server's title or, when that is null,
                // the default title.
                String body = pendingMessage;

                if (alertTitle == null)
                    alertTitle = activity.getResourceString(com.syneno.csb.R.string.default_alert_title);

                DialogUtil.showNonCancelableAlert(activity.context, alertTitle
                        , activity.getResourceString(android.R.string.ok)
                        , body
                        , activity.okListener);
                break;
            }
        }
    }

    /**
     * Only the public constructor calls this one; it assigns the result codes and clears the
     * carried fields.
     */
    private AppConfigTask(IntroActivity activity) {

        super();

        this.activity = activity;

        resultOk = 0;
        resultFailConfig  = -1;
        resultFailVerify = -2;
        resultFailMenu = -3;
        resultFailParseMenu = -4;
        resultFailConfigData = -5;
        resultUpdateNeeded = -6;
        resultFailUnknown = -7;

        pendingMessage = null;
        argument = null;
        alertTitle = null;
    }

    /**
     * The accessTag parameter is not stored or used.
     */
    public AppConfigTask(IntroActivity activity, AccessTag accessTag) {
        this(activity);
    }

}
