/*
 * WebViewClient for a WebWorkFragment that drives the fragment's progress indicator, header
 * visibility and load-time label from page events. onPageStarted stores a start time that
 * onPageFinished subtracts to display elapsed seconds, and both update handler objects fetched
 * from the fragment. SSL errors produce a logged message and a notice dialog.
 * shouldOverrideUrlLoading sends some URL prefixes to other activities and resolves intent URLs.
 * It may pass URLs whose last path segment has a given prefix to the fragment's NFilter object.
 * Otherwise it reloads the URL itself with headers from DeviceAuthHelper.collectDeviceInfo.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.core.R;
import com.syneno.smart.ui.fpms.web.ResponseToWebview;
import com.syneno.smart.ui.web.WebWorkFragment;

import java.util.HashMap;

public class WebWorkViewClient extends WebViewClient {
    /**
     * Every callback reads or updates this fragment's views and fields.
     */
    public final WebWorkFragment fragment;

    @Override
    @SuppressLint("NewApi")
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // This overload fires for subresources as well as the main page, so any failed resource
        // hides the progress indicator.
        fragment.hideProgress();
    }

    @Override
    @SuppressLint("NewApi")
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        // HTTP error statuses hide progress the same way, again for any resource request.
        fragment.hideProgress();
    }

    public WebWorkViewClient(WebWorkFragment f) {
        fragment = f;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Kept on the fragment so onPageFinished can compute elapsed time; each new page start
        // overwrites it.
        fragment.loadStartTime = System.currentTimeMillis();
        Logger2.logDebug(new StringBuilder()
                .insert(0, ResponseToWebview.unscrambleText(""))
                .append(fragment.loadStartTime)
                .append(R.m(""))
                .toString());
        // The header shows only for URLs containing a fixed substring; all other URLs hide it.
        if (url.contains(ResponseToWebview.unscrambleText(""))) {
            fragment.headerLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.headerLayout.setVisibility(View.GONE);
        }

        super.onPageStarted(view, url, favicon);

        fragment.showProgress();
        // Start handler is updated after progress is shown, on every page start.
        WebWorkFragment.getStartHandler(fragment).update();

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.hideProgress();

        super.onPageFinished(view, url);

        long time = System.currentTimeMillis();
        // Elapsed milliseconds since the last page start. For example, a start at 1,000 and a
        // finish at 3,500 give 2,500.
        double q = (double) (time - fragment.loadStartTime);
        Double.isNaN(q);
        // Converts to seconds, so 2,500 ms becomes 2.5.
        double o = q / 1000.0d;
        Logger2.logDebug(new StringBuilder()
                .insert(0, ResponseToWebview.unscrambleText(""))
                .append(time)
                .append(R.m(""))
                .append(o)
                .append(ResponseToWebview.unscrambleText(""))
                .toString());
        // The label shows the seconds value followed by a fixed suffix.
        WebWorkFragment.getLoadTimeText(fragment).setText(new StringBuilder()
                .append(o)
                .append(R.m(""))
                .toString());

        WebWorkFragment.getFinishHandler(fragment).update();
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Progress is hidden first, because the base handler called at the end stops the load.
        fragment.hideProgress();

        // Base message; it is extended only under the conditions below.
        String msg = ResponseToWebview.unscrambleText("");
        SslCertificate cert = error.getCertificate();
        // The certificate's common name is appended only when both the certificate and its
        // issued-to name are present.
        if (!(cert == null || cert.getIssuedTo() == null)) {
            StringBuilder sb = new StringBuilder();
            sb.insert(0, msg);
            sb.append(R.m(""));
            sb.append(cert.getIssuedTo().getCName());
            sb.append(ResponseToWebview.unscrambleText(""));
            msg = sb.toString();
        }

        // Codes 1 and 3 keep the earlier text, including any certificate name, and append the
        // code. Codes 2, 4 and 5 start over from a fixed prefix and so drop the certificate name.
        // Any other code leaves msg as it was.
        switch (error.getPrimaryError()) {
            case SslError.SSL_EXPIRED /*1*/:
                StringBuilder sb2 = new StringBuilder();
                sb2.insert(0, msg);
                sb2.append(R.m(""));
                sb2.append(error.getPrimaryError());
                sb2.append(ResponseToWebview.unscrambleText(""));
                msg = sb2.toString();
                break;
            case SslError.SSL_IDMISMATCH /*2*/:
                R.m("");
                StringBuilder sb3 = new StringBuilder();
                sb3.insert(0, ResponseToWebview.unscrambleText(""));
                sb3.append(error.getPrimaryError());
                sb3.append(R.m(""));
                msg = sb3.toString();
                break;
            case SslError.SSL_UNTRUSTED /*3*/:
                StringBuilder sb4 = new StringBuilder();
                sb4.insert(0, msg);
                sb4.append(R.m(""));
                sb4.append(error.getPrimaryError());
                sb4.append(ResponseToWebview.unscrambleText(""));
                msg = sb4.toString();
                break;
            case SslError.SSL_DATE_INVALID /*4*/:
                StringBuilder sb5 = new StringBuilder();
                sb5.insert(0, ResponseToWebview.unscrambleText(""));
                sb5.append(error.getPrimaryError());
                sb5.append(R.m(""));
                msg = sb5.toString();
                break;
            case SslError.SSL_INVALID /*5*/:
                StringBuilder sb6 = new StringBuilder();
                sb6.insert(0, ResponseToWebview.unscrambleText(""));
                sb6.append(error.getPrimaryError());
                sb6.append(R.m(""));
                msg = sb6.toString();
                break;
        }

        // The log line always carries the primary error code and the final msg, whichever case
        // ran.
        StringBuilder sb7 = new StringBuilder();
        sb7.insert(0, ResponseToWebview.unscrambleText(""));
        sb7.append(error.getPrimaryError());
        sb7.append(R.m(""));
        sb7.append(msg);
        sb7.append(ResponseToWebview.unscrambleText(""));
        Logger2.logErrorTag(sb7.toString());
        // The dialog shows the same msg text, with a WebWorkDialogClickListener bound to this
        // client as its button action.
        AlertHelper2.showNotice(fragment.getContext(), fragment.getContext().getString(com.syneno.csb.R.string.default_alert_title), msg, new WebWorkDialogClickListener(this));


        // The base WebViewClient implementation cancels the request, so the page does not proceed
        // over the failed certificate.
        super.onReceivedSslError(view, handler, error);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.logDebug(new StringBuilder()
                .insert(0, R.m(""))
                .append(url)
                .append(ResponseToWebview.unscrambleText(""))
                .toString());
        // Header visibility here depends on whether the URL contains the email value from
        // AppConfig4, unlike onPageStarted, which uses a fixed substring.
        if (url.contains(AppConfig4.getInstance().getEmail())) {
            fragment.headerLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.headerLayout.setVisibility(View.GONE);
        }

        // Each of these four fixed prefixes is handed to an activity built from a fixed action and
        // the parsed URL; returning true stops the WebView from loading it.
        if (url.startsWith(R.m(""))) {
            Intent intent = new Intent(ResponseToWebview.unscrambleText(""), Uri.parse(url));
            fragment.startActivity(intent);
            return true;
        }
        if (url.startsWith(R.m(""))) {
            Intent intent2 = new Intent(ResponseToWebview.unscrambleText(""), Uri.parse(url));
            fragment.startActivity(intent2);
            return true;
        }
        if (url.startsWith(R.m(""))) {
            Intent intent3 = new Intent(ResponseToWebview.unscrambleText(""), Uri.parse(url));
            fragment.startActivity(intent3);
            return true;
        }
        if (url.startsWith(R.m(""))) {
            Intent intent4 = new Intent(ResponseToWebview.unscrambleText(""), Uri.parse(url));
            fragment.startActivity(intent4);
            return true;
        }


        // Logged only for URLs that none of the four prefixes matched.
        Logger2.logDebug(new StringBuilder()
                .insert(0, R.m(""))
                .append(System.currentTimeMillis())
                .append(ResponseToWebview.unscrambleText(""))
                .toString());

        if (url.startsWith(R.m(""))) {
            try {
                // Flag 1 is Intent.URI_INTENT_SCHEME, so the URL is parsed as an intent: URI.
                Intent intent5 = Intent.parseUri(url, 1);
                // Adding the browsable category and clearing component and selector limit the
                // parsed intent to activities that accept browser links, so the URL cannot target
                // one component directly.
                intent5.addCategory(Intent.CATEGORY_BROWSABLE);
                intent5.setComponent(null);
                intent5.setSelector(null);
                // If the target package has a launch intent the app is started; otherwise a page
                // built from a fixed prefix plus the package name is opened.
                if (fragment.getContext().getPackageManager().getLaunchIntentForPackage(intent5.getPackage()) != null) {
                    fragment.startActivity(intent5);
                } else {
                    // target app is not installed: open its package page instead
                    Intent intent6 = new Intent(ResponseToWebview.unscrambleText(""));
                    StringBuilder uri = new StringBuilder();
                    uri.insert(0, R.m(""));
                    uri.append(intent5.getPackage());
                    intent6.setData(Uri.parse(uri.toString()));

                    fragment.startActivity(intent6);
                }
            } catch (Exception e5) {
                StringBuilder ex = new StringBuilder();
                ex.insert(0, ResponseToWebview.unscrambleText(""));
                ex.append(e5.getLocalizedMessage());
                ex.append(R.m(""));
                Logger2.logDebug(ex.toString());
            }
            // Intent URLs are always consumed, even when parsing or launching failed.
            return true;
        }


        try {
            String paramString = url.substring(url.lastIndexOf(47) + 1);
            if (paramString.startsWith(ResponseToWebview.unscrambleText(""))) {
                HashMap<String, String> rt = AppUtils.parseParamsWithCharset(paramString, R.m(""));
                String SubInfoToken = rt.get(ResponseToWebview.unscrambleText(""));
                String PublicCert = rt.get(R.m(""));
                // The NFilter path runs only when the parsed token equals a fixed value.
                if (SubInfoToken != null && SubInfoToken.equals(ResponseToWebview.unscrambleText(""))) {
                    // A non-blank certificate from the URL is used as the public key; a missing or
                    // blank one falls back to the key from AppConfig4.
                    if (PublicCert != null && PublicCert.trim().length() != 0) {
                        Logger2.logDebug(new StringBuilder()
                                .insert(0, R.m(""))
                                .append(PublicCert)
                                .append(ResponseToWebview.unscrambleText(""))
                                .toString());
                        WebWorkFragment.getNFilter(fragment).setPublicKey(PublicCert);
                    } else {
                        Logger2.logDebug(R.m(""));
                        WebWorkFragment.getNFilter(fragment).setPublicKey(AppConfig4.getInstance().getKeypadPublicKey());
                    }
                    // The fragment is pushed to the listener before setOnNFilter is called.
                    WebWorkFragment.getNFilterListener(fragment).pushFragment(fragment);
                    // Only a true result consumes the URL here; otherwise control falls through to
                    // the normal load below.
                    if (WebWorkFragment.getNFilter(fragment).setOnNFilter(view, url, 256)) {
                        return true;
                    }
                }
            }
        } catch (Exception e6) {
            Logger2.logErrorTag(new StringBuilder()
                    .insert(0, ResponseToWebview.unscrambleText(""))
                    .append(e6.getLocalizedMessage())
                    .append(R.m(""))
                    .toString());
        }


        // Every URL that reaches this point is loaded by this client with the headers from
        // collectDeviceInfo, and true is returned so the WebView does not load it a second time.
        view.loadUrl(url, DeviceAuthHelper.collectDeviceInfo(fragment.getContext(),false));

        return true;
    }
}
