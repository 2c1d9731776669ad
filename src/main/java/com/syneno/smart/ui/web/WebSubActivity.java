package com.syneno.smart.ui.web;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.NFilter;
import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseActivity;
import com.tl.uic.webkit.UICWebView;

import app.ui.AppConfig;
import app.ui.DatePickerNoOpListener;
import app.ui.DeviceAuthHelper;
import app.ui.LaunchAppRunnable3;
import app.ui.Logger2;
import app.ui.MainHandler;
import app.ui.SecureWebViewClient;
import app.ui.WebBackClickListener;
import app.ui.WebLongClickListener2;
import app.ui.WebSubSaveRunnable;
import app.ui.WebViewChromeClient;

/**
 * Standalone web page (a bank page opened outside the main screen) whose input fields use the secure
 * keypad: the page's URL comes as the intent's data; SecureWebViewClient hands keypad requests to NFilter,
 * whose result goes back to the page's script.
 */
public class WebSubActivity extends BaseActivity {

    public static final int REQUEST_SECURE_KEYPAD = 2304;

    public TextView titleView;
    public UICWebView webView;
    private ProgressBar loadingView;
    private NFilter nFilter;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_sub);

        titleView = (TextView) findViewById(R.id.tv_MainTitle);
        findViewById(R.id.iv_LeftMenu).setVisibility(View.GONE);
        ImageView closeButton = (ImageView) findViewById(R.id.iv_close_btn);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new WebBackClickListener(this));

        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) findViewById(R.id.root_view)).addView(loadingView, center);

        nFilter = new NFilter(this);
        nFilter.setNoPadding(true);
        nFilter.setBackgroundClickClose(false);
        nFilter.setPlainDataEnable(true);
        nFilter.setCustomDisplay(true);
        nFilter.registerReceiver();
        if (AppConfig.retryCount != 0) {
            nFilter.setCharKeyPadButtonHeight(AppConfig.retryCount);
        }
        if (AppConfig.counter != 0) {
            nFilter.setNumKeyPadButtonHeight(AppConfig.counter);
        }

        webView = (UICWebView) findViewById(R.id.webviewSubFragment);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setBuiltInZoomControls(false);
        settings.setUserAgentString(AppConfig.getConfigText(false));
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new SecureWebViewClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.addJavascriptInterface(new KNBSubJSInterface(this), KNBJSInterface.decode(""));
        if (AppConfig.forceLogout) {
            webView.setOnLongClickListener(new WebLongClickListener2(this));
            webView.setLongClickable(false);
        }

        String url = getIntent().getDataString();
        Logger2.logDebug(KNBJSInterface.decode("") + url);
        if (url != null && url.length() != 0) {
            webView.loadUrl(url, DeviceAuthHelper.collectDeviceInfo(this, false));
        }
        DeviceAuthHelper.logScreenLayout(this, getScreenName(), 200);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (nFilter != null) {
            nFilter.unregisterReceiver();
            nFilter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SECURE_KEYPAD || data == null) {
            return;
        }
        String function = data.getStringExtra(KNBJSInterface.decode(""));
        String args = data.getStringExtra(KNBJSInterface.xorDecode(""));
        String masked = data.getStringExtra(KNBJSInterface.decode(""));
        if (resultCode == RESULT_OK) {
            if (masked == null) {
                masked = "";
            }
            runScript(KNBJSInterface.xorDecode("") + function + KNBJSInterface.decode("") + masked
                    + KNBJSInterface.xorDecode("") + args + KNBJSInterface.decode(""));
        } else {
            runScript(KNBJSInterface.xorDecode("") + function + KNBJSInterface.decode(""));
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public String getResString(int resId) {
        return getResourceString(resId);
    }

    /** Runs a script of the page (a callback with the answer the page asked for). */
    public void runScript(String script) {
        if (script == null || script.trim().length() == 0 || webView == null) {
            return;
        }
        webView.evaluateJavascript(script, null);
    }

    /** Answer of getAppInstalled. */
    public void reportResult(String script) {
        runScript(script);
    }

    /** Answer of getUniqDeviceID. */
    public void showDeviceInfo(String script) {
        runScript(script);
    }

    public static NFilter getNFilterHelper(WebSubActivity activity) {
        return activity.nFilter;
    }

    public static Context contextFrom(WebSubActivity activity) {
        return activity.context;
    }

    /** The page's own bridge. */
    public class KNBSubJSInterface {
        public final WebSubActivity activity = WebSubActivity.this;
        public final Context context;

        public KNBSubJSInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getAppInstalled(String packageName) {
            MainHandler.post(new LaunchAppRunnable3(this, packageName));
        }

        @JavascriptInterface
        public void getUniqDeviceID(String str) {
            MainHandler.post(new WebSubSaveRunnable(this));
        }

        @JavascriptInterface
        public void showDatePicker(final String title, final String year, final String month, final String dayOfMonth) {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DatePickerDialog dialog;
                    try {
                        dialog = new DatePickerDialog(activity, new DatePickerNoOpListener(KNBSubJSInterface.this),
                                Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(dayOfMonth));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (title != null && title.length() != 0) {
                        dialog.setTitle(title);
                    }
                    dialog.show();
                }
            });
        }
    }
}
