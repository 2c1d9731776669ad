package com.syneno.smart.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseActivity;
import com.tl.uic.webkit.UICWebView;

import app.ui.AppConfig;
import app.ui.DeviceAuthHelper;
import app.ui.DownloadStartListener;
import app.ui.FragmentHost;
import app.ui.JsCallRunnable2;
import app.ui.JsonNoticeParseTask;
import app.ui.Logger2;
import app.ui.MainHandler;
import app.ui.NoticeFinishRunnable;
import app.ui.NoticeLaunchTask;
import app.ui.NoticeLongClickListener;
import app.ui.NoticeOpenTask;
import app.ui.NoticeRunnable;
import app.ui.PopupResultRunnable;
import app.ui.ResetNoticeRunnable;
import app.ui.SecurePrefs;
import app.ui.SubJsBooleanRunnable;
import app.ui.SubJsCallRunnable;
import app.ui.SubJsInterfaceRunnable;
import app.ui.ToggleRunnable;

/**
 * Notice pop-up: a bank page (the intent's data) shown over the main screen, with its own bridge. The page
 * closes the pop-up (with or without an answer for the main screen), opens notices on the main screen, and
 * keeps the "notice shown / dismissed" flags.
 */
public class NoticePopupActivity extends BaseActivity {

    public UICWebView webView;
    private ProgressBar loadingView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_popup);
        loadingView = (ProgressBar) findViewById(R.id.pb_NoticeLoading);

        webView = (UICWebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setUserAgentString(AppConfig.getConfigText(false));
        settings.setTextZoom(100);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dispatch();
            }
        });
        webView.setDownloadListener(new DownloadStartListener(this));
        webView.addJavascriptInterface(new KNBSubJSInterface(this), KNBJSInterface.decode(""));
        if (AppConfig.forceLogout) {
            webView.setOnLongClickListener(new NoticeLongClickListener(this));
            webView.setLongClickable(false);
        }

        String url = getIntent().getDataString();
        Logger2.logDebug(KNBJSInterface.decode("") + url);
        if (url != null && url.length() != 0) {
            activate(true);
            webView.loadUrl(url, DeviceAuthHelper.collectDeviceInfo(this, false));
        }
        DeviceAuthHelper.logScreenLayout(this, getScreenName(), 200);
    }

    /** Runs a script of the pop-up page. */
    public void runScript(String script) {
        if (script == null || script.trim().length() == 0 || webView == null) {
            return;
        }
        webView.evaluateJavascript(script, null);
    }

    /** Hides the loading indicator. */
    public void dispatch() {
        deactivate(true);
    }

    public boolean isActive() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    public void activate(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void deactivate(boolean hide) {
        loadingView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setNoticeShown(boolean shown) {
        SecurePrefs.setShown(this, shown);
    }

    public void setNoticeDismissed(boolean dismissed) {
        SecurePrefs.setNotified(this, dismissed);
    }

    public static Context contextFrom(NoticePopupActivity activity) {
        return activity.context;
    }

    /** The pop-up page's bridge; main-screen requests go to the main screen (KNBJSInterface.appController). */
    public class KNBSubJSInterface {
        public final Context context;
        public final NoticePopupActivity activity = NoticePopupActivity.this;
        public final NoticePopupActivity bridge = NoticePopupActivity.this;
        public final NoticePopupActivity handler = NoticePopupActivity.this;
        public final NoticePopupActivity noticeState = NoticePopupActivity.this;
        public final NoticePopupActivity toggleHolder = NoticePopupActivity.this;
        public final FragmentHost appController = KNBJSInterface.appController;
        public final FragmentHost host = KNBJSInterface.appController;
        public final FragmentHost fragment = KNBJSInterface.appController;
        public final FragmentHost listener = KNBJSInterface.appController;
        public final FragmentHost callback = KNBJSInterface.appController;

        public KNBSubJSInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void closePopup(String data) {
            MainHandler.post(new PopupResultRunnable(this, data));
        }

        @JavascriptInterface
        public void cancelPopup() {
            MainHandler.post(new NoticeFinishRunnable(this));
        }

        @JavascriptInterface
        public void openNotice(String url) {
            MainHandler.post(new NoticeOpenTask(this, url));
        }

        @JavascriptInterface
        public void openNoticeList(String data) {
            MainHandler.post(new NoticeLaunchTask(this, data));
        }

        @JavascriptInterface
        public void getUniqDeviceID(String str) {
            MainHandler.post(new NoticeRunnable(this));
        }

        @JavascriptInterface
        public void setSessionInfo(String json) {
            MainHandler.post(new JsonNoticeParseTask(this, json));
        }

        @JavascriptInterface
        public void saveValue(String level, String key) {
            MainHandler.post(new JsCallRunnable2(this, level, key));
        }

        @JavascriptInterface
        public void setLoginStatus(String value) {
            MainHandler.post(new SubJsBooleanRunnable(this, value));
        }

        @JavascriptInterface
        public void makeIPInsideData(String ipInside, String versionCode, String userIp, String uniqId) {
            MainHandler.post(new SubJsCallRunnable(this, ipInside, versionCode, userIp, uniqId));
        }

        @JavascriptInterface
        public void resetNotice() {
            MainHandler.post(new ResetNoticeRunnable(this));
        }

        @JavascriptInterface
        public void showProgressDialog(String str) {
            MainHandler.post(new ToggleRunnable(this));
        }

        @JavascriptInterface
        public void hideProgressDialog(String str) {
            MainHandler.post(new SubJsInterfaceRunnable(this));
        }
    }
}
