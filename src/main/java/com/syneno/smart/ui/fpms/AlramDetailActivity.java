/*
 * Shows a received alarm message as a web page in a WebView that Tealeaf records. onCreate turns
 * on JavaScript, attaches AlarmDetailWebViewClient and a JsAction bridge, and loads a page under
 * AppConfig3.serverFullUrl. Later, loadPushMessage (reached through the static requestPushMessage
 * accessor) marks the intent's message as read, reads it back through PushBoxDao and loads it into
 * the same WebView. The lifecycle and touch overrides pass events to Tealeaf only while
 * DeviceAuthHelper reports it active, and they all name the screen through getScreenName.
 */
package com.syneno.smart.ui.fpms;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.fpms.pushbox.PushBoxDao;
import com.syneno.smart.ui.fpms.utils.JsAction;
import com.tl.uic.Tealeaf;
import com.tl.uic.webkit.UICWebView;

import java.util.HashMap;

import app.ui.AlarmDetailWebViewClient;
import app.ui.DeviceAuthHelper;
import app.ui.PushMessageUtil;
import app.ui.AppConfig3;
import app.ui.Logger2;

public class AlramDetailActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime class, so a subclass would log under its own name; other packages
     * read it through getTag.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Assigned in onCreate; loadPushMessage uses it, so requestPushMessage must not run before
     * onCreate.
     */
    private UICWebView webView;
    /**
     * Filled lazily by getScreenName when null or empty; setScreenName can override it.
     */
    private String screenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pfms_webview);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(kr.or.kftc.api.bankpay.R.m(""));
        }

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AlarmDetailWebViewClient(this, null));
        // Exposes JsAction to page scripts under a name from R.m; this only works because
        // JavaScript was enabled above.
        webView.addJavascriptInterface(new JsAction(this), io.fabric.sdk.android.R.m(""));
        String url = AppConfig3.serverFullUrl + kr.or.kftc.api.bankpay.R.m("");
        webView.loadUrl(url);

        DeviceAuthHelper.logScreenLayout(this, getScreenName(), 200);
        Logger2.logDebug(io.fabric.sdk.android.R.m(""));
    }

    /**
     * 메시지함에서 넘어온 메시지를 웹 뷰에 표시한다.
     */
    private void loadPushMessage() {
        Intent intent = getIntent();

        if (intent != null) {
            // msgTime is used both to mark the message read and as the query parameter, so both
            // steps depend on this one extra; if it is absent, both get null.
            String msgTime = intent.getStringExtra(kr.or.kftc.api.bankpay.R.m(""));
            PushBoxCommander.setReadMsg(this, msgTime);

            HashMap<String, Object> params = new HashMap<>();
            params.put(io.fabric.sdk.android.R.m(""), msgTime);

            PushBoxDao dao = PushBoxDao.getInstance(this);
            // dao.get runs the query named by R.m with msgTime; PushMessageUtil turns the result
            // into the JSON string that is embedded below.
            String json = PushMessageUtil.buildPushMessage(this, dao.get(kr.or.kftc.api.bankpay.R.m(""), params));

            Log.d(tag, io.fabric.sdk.android.R.m("") + json);

            // The JSON is placed between two strings from R.m and passed to loadUrl on the WebView
            // that onCreate set up.
            String url = kr.or.kftc.api.bankpay.R.m("") + json + io.fabric.sdk.android.R.m("");
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        // Tealeaf gets the destroy event before super.onDestroy, while the activity is still
        // intact.
        if (DeviceAuthHelper.isTealeafActive()) {
            Tealeaf.onDestroy(this, getScreenName());
            Logger2.logDebug(kr.or.kftc.api.bankpay.R.m(""));
        }

        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (DeviceAuthHelper.isTealeafActive()) {
            // Each touch is copied to Tealeaf first; the return value still comes from normal
            // dispatch, so recording never consumes an event.
            Tealeaf.dispatchTouchEvent(this, event);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow closes the screen; the method returns true for every item, so other
            // menu items are reported handled without any action.
            finish();
        }

        return true;
    }


    @Override
    public void onPause() {
        if (DeviceAuthHelper.isTealeafActive()) {
            // Buffered Tealeaf data is flushed before the pause is reported, and both happen
            // before super.onPause.
            Tealeaf.flushAll(true);
            Tealeaf.onPause(this, getScreenName());
        }

        super.onPause();
    }
    
    @Override
    public void onResume() {
        if (DeviceAuthHelper.isTealeafActive()) {
            Tealeaf.onResume(this, getScreenName());
        }

        super.onResume();
    }

    public final String getScreenName() {
        // A null or empty name falls back to the class simple name, e.g. "AlramDetailActivity",
        // which is then cached in the field.
        if (screenName == null || screenName.equals("")) {
            screenName = getClass().getSimpleName();
        }
        return screenName;
    }

    // 다른 패키지의 클래스에서 로그 태그를 조회하기 위한 접근자
    public static String getTag(AlramDetailActivity activity) {
        return activity.tag;
    }

    // 다른 패키지의 클래스에서 메시지 표시를 요청하기 위한 접근자
    public static void requestPushMessage(AlramDetailActivity activity) {
        // Needs onCreate to have run first, because loadPushMessage loads into webView.
        activity.loadPushMessage();
    }

    public final void setScreenName(String screenName) {
        // Setting null or an empty string makes the next getScreenName fall back to the class
        // name.
        this.screenName = screenName;
    }
}
