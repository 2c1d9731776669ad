/*
 * Drives loading feedback and navigation for a WebView hosted by WebSubActivity. onPageStarted
 * stores a start time and shows the activity's loading indicator. onPageFinished and the three
 * error callbacks hide it, and onPageFinished logs the elapsed seconds from the stored time.
 * shouldOverrideUrlLoading sends URLs with four prefixes to external activities and handles a
 * fifth prefix as an intent URI, falling back to a second intent when no launch intent exists.
 * Other URLs get a keypad-parameter check on their last path segment, then the client loads them
 * itself with device-info headers, and every branch returns true.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syneno.smart.ui.web.WebSubActivity;

import java.util.HashMap;

import me.dm7.barcodescanner.zxing.R;

public class SecureWebViewClient extends WebViewClient {

    /**
     * Written in onPageStarted and read in onPageFinished. While it is still 0, the logged
     * duration is the current epoch time in seconds.
     */
    public long pageStartTime = 0;
    public final WebSubActivity activity;

    public SecureWebViewClient(final WebSubActivity activity) {
        this.activity =  activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        super.onReceivedError(view, request, error);
        this.activity.hideLoading();
        return;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        this.activity.hideLoading();
        return;
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {

        // The default implementation cancels the load. This method never calls handler.proceed();
        // it only hides the loading indicator and logs.
        super.onReceivedSslError(view, handler, error);
        this.activity.hideLoading();

        String message = "";

        // Only these four primary error codes pick a message. Any other code leaves it empty, but
        // the numeric code is still logged.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = com.google.android.gms.stats.R.m("");
                break;
            case SslError.SSL_EXPIRED:
                message = R.decode("");
                break;
            case SslError.SSL_IDMISMATCH:
                message = com.google.android.gms.stats.R.m("");
                break;
            case SslError.SSL_DATE_INVALID:
                message = R.decode("");
                break;
        }
        message = com.google.android.gms.stats.R.m("") + error.getPrimaryError()
                + R.decode("").concat(message).concat(com.google.android.gms.stats.R.m(""));
        Logger2.logDebug(message);

        return;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

        Logger2.logDebug(R.decode("") + url + com.google.android.gms.stats.R.m(""));

        // Each of these four branches builds an Intent from a decoded action with the raw URL as
        // data and starts it. Returning true stops the WebView from loading the URL.
        if (url.startsWith(R.decode(""))) {

            this.activity.startActivity(new Intent(com.google.android.gms.stats.R.m(""), Uri.parse(url)));
            return true;

        } else if (url.startsWith(R.decode(""))) {

            this.activity.startActivity(new Intent(com.google.android.gms.stats.R.m(""), Uri.parse(url)));
            return true;

        } else if (url.startsWith(R.decode(""))) {

            this.activity.startActivity(new Intent(com.google.android.gms.stats.R.m(""), Uri.parse(url)));
            return true;

        } else if (url.startsWith(R.decode(""))) {

            Intent intent = new Intent(com.google.android.gms.stats.R.m(""), Uri.parse(url));
            this.activity.startActivity(intent);
            return true;

        } else if (url.startsWith(R.decode(""))) {

            try {
                // Parses the whole URL into an Intent. Adding BROWSABLE and clearing the component
                // and selector keep it from naming an explicit target.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry. In that case a second intent is started whose data is a
                // decoded prefix followed by the package name.
                if (this.activity.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                    this.activity.startActivity(intent);
                } else {
                    Intent marketIntent = new Intent(com.google.android.gms.stats.R.m(""));
                    marketIntent.setData(Uri.parse(R.decode("") + intent.getPackage()));
                    this.activity.startActivity(marketIntent);
                }
            } catch (final Exception ex) {
                Logger2.logDebug(com.google.android.gms.stats.R.m("") + ex.getLocalizedMessage() + R.decode(""));
            }
            return true;

        } else {

            String query = null;

            try {

                // With no '/' in the URL, lastIndexOf gives -1, so substring(0) keeps the whole
                // URL. For "a/b/x?y", the query is "x?y".
                int indexOf = url.lastIndexOf('/');
                query = url.substring(indexOf + 1);

                if (query.startsWith(com.google.android.gms.stats.R.m(""))) {
                    HashMap<String, String> params = AppUtils.parseParamsWithCharset(query, R.decode(""));
                    String rt = params.get(com.google.android.gms.stats.R.m(""));
                    String pkey = params.get(R.decode(""));
                    if (rt != null && rt.equals(com.google.android.gms.stats.R.m(""))) {
                        // A blank pkey falls back to the key from AppConfig4. When setOnNFilter
                        // returns true, the URL is left to the keypad and not loaded.
                        if (pkey == null || pkey.trim().length() == 0) {
                            Logger2.logDebug(R.decode(""));
                            WebSubActivity.getNFilterHelper(this.activity).setPublicKey(AppConfig4.getInstance().getKeypadPublicKey());
                        } else {
                            Logger2.logDebug(R.decode("") + pkey + com.google.android.gms.stats.R.m(""));
                            WebSubActivity.getNFilterHelper(this.activity).setPublicKey(pkey);
                        }
                        if (WebSubActivity.getNFilterHelper(this.activity).setOnNFilter(view, url, 2304)) {
                            return true;
                        }
                    }
                }
            } catch (final Exception ex) {
                // Any parsing or keypad failure is logged and falls through to the normal load
                // below.
                Logger2.logErrorTag(com.google.android.gms.stats.R.m("") + ex.getLocalizedMessage() + R.decode(""));
            }

            // The URL is reloaded here with headers from collectDeviceInfo, so in-page navigation
            // carries them.
            view.loadUrl(url, DeviceAuthHelper.collectDeviceInfo(this.activity, false));

            return true;
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {

        super.onPageFinished(view, url);

        this.activity.hideLoading();

        final long pageFinishedTime = System.currentTimeMillis();
        // Milliseconds are divided as a double. For example, a start at 1000 and a finish at 3500
        // logs 2.5.
        Logger2.logDebug(com.google.android.gms.stats.R.m("") + (pageFinishedTime - this.pageStartTime) / (double) 1000 + R.decode(""));
        Logger2.logDebug(com.google.android.gms.stats.R.m("") + url + R.decode(""));

    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {

        Logger2.logDebug(com.google.android.gms.stats.R.m("") + url + R.decode(""));

        this.pageStartTime = System.currentTimeMillis();
        Logger2.logDebug(com.google.android.gms.stats.R.m("") + this.pageStartTime + R.decode(""));

        // Shown before super runs. It is paired with hideLoading in onPageFinished and the error
        // callbacks.
        this.activity.showLoading();

        super.onPageStarted(view, url, favicon);
    }

}
