package com.syneno.smart.ui.fpms.popup;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.tl.uic.webkit.UICWebView;

import app.ui.AppConfig3;
import app.ui.PushPopupReceiver;
import app.ui.PushPopupWebClient;

/**
 * A received push shown as a pop-up page over the running screen (KNBPushService.launchPopup).
 * The page gets the message through PushPopupWebClient once it has loaded; a
 * PushPopupReceiver broadcast closes the pop-up.
 */
public class PushPopupActivity extends AppCompatActivity {
    private final String logTag = getClass().getSimpleName();
    private String scriptParam = "";
    private PushPopupReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pfms_webview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Intent intent = getIntent();
        String message = intent.getStringExtra(kr.or.kftc.api.bankpay.R.m(""));
        scriptParam = message != null ? message : "";

        receiver = new PushPopupReceiver(this);
        IntentFilter filter = new IntentFilter(PushPopupReceiver.ACTION_STRING);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        UICWebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PushPopupWebClient(this, null));
        webView.loadUrl(AppConfig3.serverFullUrl + PushBoxCommander.decode(""));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public static String getLogTag(PushPopupActivity activity) {
        return activity.logTag;
    }

    public static String getScriptParam(PushPopupActivity activity) {
        return activity.scriptParam;
    }
}
