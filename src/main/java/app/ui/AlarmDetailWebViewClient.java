/*
 * Routes navigations in the alarm-detail WebView. Each URL is logged and then tested against three
 * prefixes in turn. The first hands the URL to another app through an Intent. The second strips a
 * marker and reloads the result in place. The third strips a marker and opens the result
 * externally only if it matches a further prefix. After each page finishes loading, the client
 * asks the owning activity to request push messages.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syneno.smart.ui.fpms.AlramDetailActivity;
import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.web.KNBJSInterface;

public class AlarmDetailWebViewClient extends WebViewClient {

    public final AlramDetailActivity activity;

    /**
     * Only the activity is kept; it supplies the log tag, starts the Intents and receives the
     * post-load push request.
     */
    private AlarmDetailWebViewClient(AlramDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Delegates to the private constructor, which stores the activity.
     */
    public AlarmDetailWebViewClient(AlramDetailActivity activity, AlarmDetailActivityAccess accessor) {
        this(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(AlramDetailActivity.getTag(this.activity), PushBoxCommander.decodeString("") + url);
        // The prefixes are checked in order, so a URL that matches more than one is handled by the
        // first matching branch.
        if (url.startsWith(KNBJSInterface.xorDecode("")))
        {
            activity.startActivity(new Intent(PushBoxCommander.decodeString(""), Uri.parse(url)));
        }
        else if (url.startsWith(KNBJSInterface.xorDecode("")))
        {
            // String.replace removes every occurrence of the marker, not only a leading one.
            url = url.replace(PushBoxCommander.decodeString(""), "");
            view.loadUrl(url);
        }
        else if (url.startsWith(KNBJSInterface.xorDecode("")))
        {
            url = url.replace(PushBoxCommander.decodeString(""), "");
            // If the stripped URL does not match this prefix, nothing is loaded, yet true is still
            // returned below, so the WebView stays on the current page.
            if (url.startsWith(KNBJSInterface.xorDecode("")))
            {
                activity.startActivity(new Intent(PushBoxCommander.decodeString(""), Uri.parse(url)));
            }
        }
        else {
            // Any other URL is loaded explicitly and false is returned.
            view.loadUrl(url);
            return false;
        }
        // Returning true tells the WebView that this client has handled the URL itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(AlramDetailActivity.getTag(this.activity), KNBJSInterface.xorDecode("") + url);

        // This runs on every finished page load, so each reload or in-page navigation triggers
        // another push request.
        AlramDetailActivity.requestPushMessage(activity);
    }
}
