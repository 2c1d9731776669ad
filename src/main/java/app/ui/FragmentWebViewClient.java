/*
 * Drives a WebView inside a WebSubFragment. It calls requestDeviceInfo on load errors, HTTP
 * errors, SSL errors and page finish, and requestDeviceInfoForced on page start. An SSL error is
 * described from the certificate names and the primary error code, then shown in a two-button
 * dialog that receives the SslErrorHandler. shouldOverrideUrlLoading returns true on every path.
 * It hands some URL prefixes to other apps via intents, may pass one kind of page to the keypad
 * filter, and loads the rest itself with device-info headers. pageStartTime, set in onPageStarted,
 * lets onPageFinished log the load time.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.R;

import com.crashlytics.android.Crashlytics;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.syneno.smart.ui.web.WebSubFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentWebViewClient extends WebViewClient {

    public final WebSubFragment fragment;

    /**
     * Milliseconds from onPageStarted, which onPageFinished subtracts from the current time.
     */
    public long pageStartTime = 0;

    public FragmentWebViewClient(WebSubFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        fragment.requestDeviceInfo();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
            WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        fragment.requestDeviceInfo();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        fragment.requestDeviceInfo();

        // SSL Error Message 확인 메소드
        String message = R.m("");
        // The certificate may be null, and each name is added only when present.
        SslCertificate cert = error.getCertificate();
        if ( cert != null ) {
            if (cert.getIssuedTo() != null ) { message += ResponseParams.decodeXorAlt("")+cert.getIssuedTo().getCName()+R.m(""); }
            if (cert.getIssuedBy() != null ) { message += ResponseParams.decodeXorAlt("")+cert.getIssuedBy().getCName()+R.m(""); }
        }
        // Only the five listed primary errors add a line; any other code still appears in the log
        // line below.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED: { message += ResponseParams.decodeXorAlt("")+error.getPrimaryError()+R.m(""); break; }
            case SslError.SSL_EXPIRED: message += ResponseParams.decodeXorAlt("")+error.getPrimaryError()+R.m(""); break;
            case SslError.SSL_IDMISMATCH: message += ResponseParams.decodeXorAlt("")+error.getPrimaryError()+R.m(""); break;
            case SslError.SSL_DATE_INVALID: message += ResponseParams.decodeXorAlt("")+error.getPrimaryError()+R.m(""); break;
            case SslError.SSL_INVALID: message += ResponseParams.decodeXorAlt("")+error.getPrimaryError()+R.m(""); break;
        }

        Logger2.logErrorTag(ResponseParams.decodeXorAlt("")+error.getPrimaryError()+R.m("")+message+ResponseParams.decodeXorAlt(""));


        // The SslErrorHandler is given to the dialog's listener together with this client rather
        // than answered here.
        AlertHelper2.showDialogWithButtons(fragment.getContext(), fragment.getContext().getString(com.syneno.csb.R.string.default_alert_title), R.m(""), ResponseParams.decodeXorAlt(""), message,
            new SslErrorClickListener(this, handler)
        );
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Logger2.logDebug(ResponseParams.decodeXorAlt("")+url+R.m(""));

        // Marks URLs handed to another activity, so the loadUrl at the end is skipped for them.
        boolean isCallInSchema = false;
        String schema = "";
        // Each of these four prefixes builds an Intent with a fixed action and the URL as data,
        // then starts it.
        if ( url.startsWith(ResponseParams.decodeXorAlt("")) ) {
            Intent intent = new Intent(R.m(""), Uri.parse(url));
            fragment.startActivity(intent);
            isCallInSchema = true;
        } else if ( url.startsWith(ResponseParams.decodeXorAlt("")) ) {
            Intent intent = new Intent(R.m(""), Uri.parse(url));
            fragment.startActivity(intent);
            isCallInSchema = true;
        } else if ( url.startsWith(ResponseParams.decodeXorAlt("")) ) {
            Intent intent = new Intent(R.m(""), Uri.parse(url));
            fragment.startActivity(intent);
            isCallInSchema = true;
        } else if ( url.startsWith(ResponseParams.decodeXorAlt("")) ) {
            Intent intent = new Intent(R.m(""), Uri.parse(url));
            fragment.startActivity(intent);
            isCallInSchema = true;
        } else if ( url.startsWith(ResponseParams.decodeXorAlt("")) ) {
            try {
                // Clearing the component and selector leaves the parsed intent to resolve from its
                // action, data and package rather than from an explicit target.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                Intent existPackage = fragment.getContext().getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                // If the package has a launch intent, the parsed intent is started. Otherwise a
                // second intent is started with the package name appended to a fixed URI prefix.
                if (existPackage != null) {
                    fragment.startActivity(intent);
                } else {
                    Intent marketIntent = new Intent(R.m(""));
                    marketIntent.setData(Uri.parse(ResponseParams.decodeXorAlt("")+intent.getPackage()));
                    fragment.startActivity(marketIntent);
                }
            } catch (Exception e) {
                // A parse or lookup failure is only logged, and the URL still counts as handed
                // off.
                Logger2.logDebug(R.m("")+e.getLocalizedMessage()+ResponseParams.decodeXorAlt(""));
            }
            isCallInSchema = true;
        } else {
            try {
                // Takes the text after the last slash; for a URL ending in "/page?x=1" that is
                // "page?x=1". With no slash, lastIndexOf gives -1 and the whole URL is used.
                String uri = url.substring(url.lastIndexOf('/')+1);
                if (uri.startsWith(R.m(""))) {
                    HashMap<String, String> param = AppUtils.parseParamsWithCharset(uri, ResponseParams.decodeXorAlt(""));
                    schema = param.get(R.m(""));
                    String key = param.get(ResponseParams.decodeXorAlt(""));
                    if ( schema != null && schema.equals(R.m("")) ) {

                        // Uses the key from the URL when it is non-blank, otherwise the keypad
                        // public key from AppConfig4.
                        if (key != null && key.trim().length() != 0) {
                            Logger2.logDebug(ResponseParams.decodeXorAlt("") + key + R.m(""));
                            WebSubFragment.getKeypadFilter(fragment).setPublicKey(key);
                        } else {
                            Logger2.logDebug(ResponseParams.decodeXorAlt(""));
                            WebSubFragment.getKeypadFilter(fragment).setPublicKey(AppConfig4.getInstance().getKeypadPublicKey());
                        }

                        // The fragment is pushed onto the backup handle before setOnNFilter runs
                        // with 0x0900. If that returns true, the method returns early and skips
                        // loadUrl.
                        WebSubFragment.getBackupHandle(fragment).pushFragment(fragment);
                        if ( WebSubFragment.getKeypadFilter(fragment).setOnNFilter(view, url, 0x0900) ) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are logged and reported to Crashlytics with the URL, then control falls
                // through to loadUrl.
                Logger2.logErrorTag(R.m("")+e.getLocalizedMessage()+ResponseParams.decodeXorAlt(""));
                Crashlytics.log(R.m("")+url+ResponseParams.decodeXorAlt(""));
                Crashlytics.logException(e);
            }
        }

        // Everything not handed off is loaded in this view with extra HTTP headers from
        // collectDeviceInfo. This includes keypad URLs where setOnNFilter returned false.
        if ( !isCallInSchema ) {
            Map<String, String> extraParams = DeviceAuthHelper.collectDeviceInfo(fragment.getContext(), false);
            view.loadUrl(url, extraParams);
        }

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Logger2.logDebug(R.m("")+url+ResponseParams.decodeXorAlt(""));

        if ( url.contains(R.m("")) ) {
            fragment.titleView.setText(fragment.getStringRes(com.syneno.csb.R.string.title_search_postal_code));
        }

        Logger2.logDebug(ResponseParams.decodeXorAlt("")+url);

        fragment.requestDeviceInfo();

        // The page name is set and the screen layout logged only when the host activity is a
        // BaseMainActivity.
        if ( fragment.getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) fragment.getActivity();
            activity.setPageName(R.m(""));
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
            Logger2.logDebug(ResponseParams.decodeXorAlt("")+url+R.m(""));
        } else {
            Logger2.logDebug(ResponseParams.decodeXorAlt("")+fragment.getActivity()+R.m(""));
        }

        // Elapsed milliseconds divided by 1000.0 give seconds; for example, 1500 ms logs 1.5.
        Logger2.logDebug(ResponseParams.decodeXorAlt("")+((System.currentTimeMillis() - pageStartTime) / 1000.0)+R.m(""));
        Logger2.logDebug(ResponseParams.decodeXorAlt("")+url+R.m(""));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        Logger2.logDebug(R.m("")+url+ResponseParams.decodeXorAlt(""));

        // The timestamp is taken before the forced device-info request and before super runs.
        pageStartTime = System.currentTimeMillis();

        Logger2.logDebug(R.m("")+pageStartTime+ResponseParams.decodeXorAlt(""));

        fragment.requestDeviceInfoForced();
        super.onPageStarted(view, url, favicon);
    }
}
