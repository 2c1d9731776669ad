/*
 * Chrome client that handles file uploads from web pages for the base activity.
 * handleChooserResult and onShowFileChooser store the page's callback on the activity and then
 * request storage permission, whose outcome goes to a PermissionResultListener. launchFileChooser
 * instead stores the callback and starts a picker intent for an activity result. The callbacks
 * live on the activity, so the permission and result handling there decide what the page finally
 * receives.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gun0912.tedpermission.TedPermission;
import com.syneno.smart.ui.comm.BaseMainActivity;

import me.dm7.barcodescanner.core.R;

public class WebFileChooser extends BrowserChromeClient {
    public final BaseMainActivity activity;

    /**
     * The listener gets this client, so the permission outcome can reach back to the stored
     * callbacks.
     */
    private void requestStoragePermission() {
        PermissionResultListener permissionlistener = new PermissionResultListener(this);
        (new TedPermission(activity.context)).setPermissionListener(permissionlistener).setDeniedMessage(R.m("")).setPermissions(androidx.vectordrawable.R.m("")).check();
    }

    public void handleChooserResult(ValueCallback<Uri> valuecallback, String s, String s1) {
        Log.d(getClass().getName(), (new StringBuilder()).insert(0, R.m("")).append(s).append(androidx.vectordrawable.R.m("")).append(s1).toString());
        BaseMainActivity.setFileCallback(activity, valuecallback);
        requestStoragePermission();
    }

    /**
     * Delegates with an empty third argument, which only affects the log line.
     */
    public void handleChooserResultDefault(ValueCallback<Uri> valuecallback, String s) {
        handleChooserResult(valuecallback, s, "");
    }

    public void launchFileChooser(ValueCallback<Uri> valuecallback) {
        BaseMainActivity.setFileCallback(activity, valuecallback);
        Intent intent = new Intent(R.m(""));
        intent.addCategory(androidx.vectordrawable.R.m(""));
        intent.putExtra(R.m(""), true);
        intent.setType(androidx.vectordrawable.R.m(""));
        // The activity receives the picked file in its result callback under request code 4372.
        activity.startActivityForResult(intent, 4372);
    }

    public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> valuecallback, android.webkit.WebChromeClient.FileChooserParams filechooserparams) {
        System.out.println((new StringBuilder()).insert(0, R.m("")).append(android.os.Build.VERSION.SDK_INT).append(androidx.vectordrawable.R.m("")).toString());
        // A callback still pending from an earlier chooser is answered with null first, so that
        // request ends before its callback is replaced.
        if (BaseMainActivity.getFilePathCallback(activity) != null)
            BaseMainActivity.getFilePathCallback(activity).onReceiveValue(null);
        BaseMainActivity.setFilePathCallback(activity, valuecallback);
        requestStoragePermission();
        // Returning true tells the WebView that this client handles the chooser and will answer
        // the callback itself.
        return true;
    }

    public WebFileChooser(BaseMainActivity basemainactivity, Context context, FragmentHost fragmenthost) {
        super(context, fragmenthost);
        activity = basemainactivity;
    }
}
