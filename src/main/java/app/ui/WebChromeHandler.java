/*
 * WebChromeClient for WebSubFragment that replaces the WebView's JavaScript alert and confirm
 * boxes and its geolocation prompt with the app's own dialogs. It also logs console messages
 * outside default mode and copies each page title into the fragment's title view.
 */
package app.ui;

import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syneno.csb.R;
import com.syneno.smart.ui.web.WebSubFragment;

public class WebChromeHandler extends WebChromeClient {
    public final WebSubFragment fragment;

    public WebChromeHandler(WebSubFragment fragment) {
        this.fragment = fragment;
    }

    // 버튼이 2개인 confirm 창 생성
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Confirm
        DialogUtil.showConfirm(fragment.getContext(), fragment.getResString(R.string.default_alert_title), message, new JsDialogClickListener(this, result));
        // Returning true tells the WebView the app handles the dialog, so JsDialogClickListener
        // has to confirm or cancel result before the page's script continues.
        return true;
    }

    // 웹에서 위치 정보 사용 권한 요청 받음
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Positive and negative labels come from resources; GeolocationPermissionListener2 gets
        // the callback and origin to answer the request.
        DialogUtil.showDialogWithButtons(fragment.getContext(),
                fragment.getResString(R.string.default_alert_title),
                fragment.getResString(R.string.prompt_current_postion_positive),
                fragment.getResString(R.string.prompt_current_postion_negative),
                fragment.getResString(R.string.prompt_current_postion),
                new GeolocationPermissionListener2(this, callback, origin));
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Logged only when AppConfig.isDefaultMode() is false, as source, line number and message
        // joined with separators.
        if (!AppConfig.isDefaultMode()) {
            Logger2.logDebugTagged(androidx.lifecycle.livedata.R.m(""), new StringBuilder().append(consoleMessage.sourceId()).append(androidx.viewpager.R.m("")).append(consoleMessage.lineNumber()).append(androidx.lifecycle.livedata.R.m("")).append(consoleMessage.message()).toString());
        }
        // The return value is left to the superclass, so the WebView's own console handling is
        // unchanged.
        return super.onConsoleMessage(consoleMessage);
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Alert
        DialogUtil.showNotice(fragment.getContext(), fragment.getResString(R.string.default_alert_title), message, new JsConfirmListener2(this, result));
        // Returning true means JsConfirmListener2 must resolve result.
        return true;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts keep the default WebChromeClient behaviour.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger2.logDebug(new StringBuilder().append(androidx.lifecycle.livedata.R.m("")).append(title).append(androidx.viewpager.R.m("")).toString());
        // titleView must already be set on the fragment when a page reports its title, otherwise
        // this throws.
        fragment.titleView.setText(title);
    }
}
