package com.syneno.smart.ui.fpms;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.fpms.utils.JsAction;
import com.tl.uic.webkit.UICWebView;

import app.ui.AppConfig3;
import app.ui.Logger2;

/**
 * The push box: the bank's push box page in a web view. Opened by a push notification
 * (KNBPushService, with the message) or by the main page (LaunchFpmsWebRunnable, with the page
 * URL and title). A date chosen in SelectDateActivity comes back as {@link #RESULT_SELECT_DATE}
 * and is handed to the page.
 */
public class FPMSWebActivity extends AppCompatActivity {
    public static final int RESULT_SELECT_DATE = 1001;

    private final String tag = getClass().getSimpleName();
    private UICWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pfms_webview);

        Intent intent = getIntent();
        String name = intent.getStringExtra(PushBoxCommander.decode(""));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(name);
        }

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsAction(this), JsAction.decode(""));

        String url = intent.getStringExtra(PushBoxCommander.decodeString(""));
        if (TextUtils.isEmpty(url)) {
            url = AppConfig3.serverFullUrl + PushBoxCommander.decode("");
        }
        Logger2.logDebugTagged(tag, url);
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_SELECT_DATE && data != null) {
            String date = data.getStringExtra(JsAction.decode(""));
            webView.loadUrl(PushBoxCommander.decodeString("") + date + PushBoxCommander.decodeString(""));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
