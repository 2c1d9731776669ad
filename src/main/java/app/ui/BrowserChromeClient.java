/*
 * WebChromeClient for the app's WebView that routes page events into native UI. Geolocation
 * prompts go through a TedPermission runtime check. JavaScript alert and confirm dialogs are shown
 * with AlertHelper2 and answered through listener objects that hold the JsResult. Each page title
 * is pushed to the FragmentHost as status text. Outside default mode the client also writes debug
 * logs about cookies and console messages.
 */
package app.ui;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gun0912.tedpermission.TedPermission;

import java.net.MalformedURLException;
import java.net.URL;

import net.melvivio.droidx3.library_serviceR.R;

public class BrowserChromeClient extends WebChromeClient {

    public Context context;
    public FragmentHost titleSink;

    public BrowserChromeClient(Context context, FragmentHost titleSink) {
        this.context = context;
        this.titleSink = titleSink;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        Logger2.logDebug(R.decodeString(""));

        // The listener gets this client, the WebView callback and the origin, so the outcome of
        // the permission check can be passed back to the page's geolocation request.
        LocationPermissionListener listener = new LocationPermissionListener(this, callback, origin);

        TedPermission permission = new TedPermission(context);
        permission.setPermissionListener(listener)
                .setDeniedMessage(PushMessageUtil.unscrambleText(""))
                .setPermissions(R.decodeString(""))
                .check();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        String defaultAlertTitle = context.getString(com.syneno.csb.R.string.default_alert_title);

        AlertHelper2.showNotice(context, defaultAlertTitle, message, new JsPromptConfirmListener(
                this, result));

        // Returning true tells WebView the dialog is handled here, and the page waits until the
        // listener confirms or cancels the held JsResult.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        String defaultAlertTitle = context.getString(com.syneno.csb.R.string.default_alert_title);

        AlertHelper2.showConfirm(context, defaultAlertTitle, message, new JsDialogResultListenerAlt(
                this, result));

        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Leaves the decision to the base class and only logs the request afterwards.
        super.onPermissionRequest(request);

        Logger2.logDebug(R.decodeString("") + request);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        Logger2.logDebug(PushMessageUtil.unscrambleText("") + title + R.decodeString(""));

        // The title reaches the host on every title change, whatever the mode.
        titleSink.setStatusText(title);

        // Cookie diagnostics run only outside default mode, and a page URL that does not parse
        // just skips them.
        if (!AppConfig.isDefaultMode()) {
            try {
                URL url = new URL(view.getUrl());
                String cookieStr = CookieManager.getInstance().getCookie(url.getHost());

                Logger2.logDebug(PushMessageUtil.unscrambleText(""));
                // 쿠키 값은 세션 정보를 담고 있으므로 존재 여부만 남긴다
                Logger2.logDebug(R.decodeString("") + (cookieStr != null));
                Logger2.logDebug(PushMessageUtil.unscrambleText(""));
                Logger2.logDebug(R.decodeString("") + HttpClient2.getInstance().getCookieString());
                Logger2.logDebug(PushMessageUtil.unscrambleText(""));

            } catch (MalformedURLException e) {
            }
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (!AppConfig.isDefaultMode()) {
            Logger2.logDebugTagged(PushMessageUtil.unscrambleText(""), consoleMessage
                    .sourceId()
                    + R.decodeString("")
                    + consoleMessage.lineNumber()
                    + PushMessageUtil.unscrambleText("")
                    + consoleMessage.message());
        }

        // After logging, the base class return value is kept, so console handling otherwise stays
        // WebView's default.
        return super.onConsoleMessage(consoleMessage);
    }
}
