/*
 * WebViewClient for PushPopupActivity. When the DeviceAuthHelper check returns true, each URL load
 * is redirected into loadUrl on the same WebView; otherwise the WebView loads it itself. After
 * every page finishes, the URL is logged and a script built from the activity's script parameter
 * is loaded.
 */
package app.ui;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.iid.R;
import com.syneno.smart.ui.fpms.popup.PushPopupActivity;

public class PushPopupWebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        if(DeviceAuthHelper.isTealeafActive()) {
            String newUrl = url;

            webView.loadUrl(newUrl);
            // Returning true stops the WebView's own load, since loadUrl above has already started
            // it.
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Log.d(PushPopupActivity.getLogTag(activity), new StringBuilder().insert(0, R.m("")).append(url).toString());

        // The result of ParamParser.decodeXor, then the activity's script parameter, then an R.m
        // string, loaded through loadUrl.
        String js = ParamParser.decodeXor("") + PushPopupActivity.getScriptParam(activity) +R.m("");
        view.loadUrl(js);

    }

    private PushPopupWebClient(PushPopupActivity owner) {
        this.activity = owner;
    }

    /**
     * Public constructor; the PushPopupActivityAccess argument is not stored.
     */
    public PushPopupWebClient(PushPopupActivity owner, PushPopupActivityAccess access) {
        this(owner);
    }

    public final PushPopupActivity activity;
}
