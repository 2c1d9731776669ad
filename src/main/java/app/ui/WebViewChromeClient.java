/*
 * WebChromeClient for a WebSubActivity's WebView. It logs page console messages unless the app is
 * in default mode, shows each received page title in the activity's title view, and replaces
 * JavaScript alert and confirm dialogs and geolocation permission prompts with the app's own
 * dialogs, whose listeners receive the JsResult or geolocation callback to complete.
 */
package app.ui;

import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.legacy.coreui.R;

import com.syneno.smart.ui.fpms.utils.JsAction;
import com.syneno.smart.ui.web.WebSubActivity;

public class WebViewChromeClient extends WebChromeClient {
    public final WebSubActivity activity;

    public WebViewChromeClient(WebSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (!(AppConfig.isDefaultMode())) {
            Logger2.logDebugTagged(R.m(""), consoleMessage.sourceId() + JsAction.decode("") + consoleMessage.lineNumber() + R.m("") + consoleMessage.message());
        }
        // Returning the super result adds the log line without changing how the message is
        // handled.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger2.logDebug(JsAction.decode("") + title + R.m(""));
        // Called on each title change, so the title view always holds the latest page title.
        this.activity.titleView.setText(title);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts keep the default WebChromeClient behaviour.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The listener receives the callback and origin, so the permission answer is given from
        // the dialog's buttons, not here.
        AlertHelper2.showDialogWithButtons(this.activity, this.activity.getResString(com.syneno.csb.R.string.default_alert_title), this.activity.getResString(com.syneno.csb.R.string.prompt_current_postion_positive), this.activity.getResString(com.syneno.csb.R.string.prompt_current_postion_negative), this.activity.getResString(com.syneno.csb.R.string.prompt_current_postion), new GeoPermissionListener(this, callback, origin));
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Returning true tells the WebView the app handles the dialog, so the listener must
        // confirm or cancel the JsResult for the page's confirm() to return.
        AlertHelper2.showConfirm(this.activity, this.activity.getResString(com.syneno.csb.R.string.default_alert_title), message, new JsDialogResultListener(this, result));
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Same contract as onJsConfirm: the listener completes the alert's JsResult.
        AlertHelper2.showNotice(this.activity, this.activity.getResString(com.syneno.csb.R.string.default_alert_title), message, new JsConfirmListener(this, result));
        return true;
    }
}
