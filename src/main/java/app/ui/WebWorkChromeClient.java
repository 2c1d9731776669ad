/*
 * WebChromeClient for the WebWorkFragment's WebView. Page alerts, confirms and geolocation
 * requests appear as the app's own dialogs, with the pending WebView result or callback handed to
 * a listener object. Console output is logged outside default mode, and each page title is copied
 * to the fragment's title view. The file-chooser entry points park the page's ValueCallback on the
 * fragment and launch a system chooser, whose result comes back through the fragment's
 * onActivityResult.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.R;

import com.syneno.smart.ui.web.WebWorkFragment;

public class WebWorkChromeClient extends WebChromeClient {
    public final WebWorkFragment fragment;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Logger2.logDebug(R.m(""));
        return true;
    }

    /**
     * Not an override of any public WebChromeClient method; it matches the hidden file-input
     * callback that older Android WebView versions invoke.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        Logger2.logDebug(R.m(""));
        openChooser(filePathCallback, acceptType);
    }

    public void openChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        Logger2.logDebug(androidx.lifecycle.viewmodel.R.m(""));
        // The callback is stored on the fragment first, because the picked file arrives later in
        // onActivityResult, not here.
        WebWorkFragment.setFilePathCallback(this.fragment, filePathCallback);
        Intent intent = new Intent(R.m(""));
        intent.addCategory(androidx.lifecycle.viewmodel.R.m(""));
        intent.setType(R.m(""));
        // The fragment must match request code 2568 in onActivityResult to recognise this
        // chooser's result.
        this.fragment.startActivityForResult(Intent.createChooser(intent, androidx.lifecycle.viewmodel.R.m("")), 2568);
    }

    public WebWorkChromeClient(WebWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (!AppConfig.isDefaultMode()) {
            // Source, line number and message of the page's console entry are joined into one log
            // line.
            Logger2.logDebugTagged(androidx.lifecycle.viewmodel.R.m(""), new StringBuilder().insert(0, consoleMessage.sourceId()).append(R.m("")).append(consoleMessage.lineNumber()).append(androidx.lifecycle.viewmodel.R.m("")).append(consoleMessage.message()).toString());
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells WebView the app shows the dialog itself; the page stays blocked
        // until the JsResult passed to the listener is confirmed or cancelled.
        AlertHelper2.showNotice(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), message, new JsConfirmClickListener(this, result));
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger2.logDebug(new StringBuilder().insert(0, androidx.lifecycle.viewmodel.R.m("")).append(title).append(R.m("")).toString());
        this.fragment.titleView.setText(title);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The callback and origin travel with the dialog's listener; WebView waits until that
        // callback is invoked with a decision.
        AlertHelper2.showDialogWithButtons(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), this.fragment.getResString(com.syneno.csb.R.string.prompt_current_postion_positive), this.fragment.getResString(com.syneno.csb.R.string.prompt_current_postion_negative), this.fragment.getResString(com.syneno.csb.R.string.prompt_current_postion), new GeolocationPermissionListener(this, callback, origin));
    }

    public void openDefaultChooser(ValueCallback<Uri> filePathCallback) {
        Logger2.logDebug(androidx.lifecycle.viewmodel.R.m(""));
        openChooser(filePathCallback, "");
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Same pattern as onJsAlert, with a listener that receives both the confirm and the cancel
        // outcome for the JsResult.
        AlertHelper2.showConfirm(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), message, new JsConfirmCancelListener(this, result));
        return true;
    }
}
