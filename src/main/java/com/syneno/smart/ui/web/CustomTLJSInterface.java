/*
 * Lets page JavaScript report a screen layout time in seconds. The method converts it to whole
 * milliseconds and passes it to DeviceAuthHelper.logScreenLayout when the context is an Activity,
 * and logs in either case.
 */
package com.syneno.smart.ui.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.arch.core.R;

import com.ibm.eo.util.LogInternal;
import com.tl.uic.javascript.JavaScriptInterface;

import app.ui.DeviceAuthHelper;

public class CustomTLJSInterface extends JavaScriptInterface {
    private Context context;

    public CustomTLJSInterface(Context context, String mWebViewName) {
        super(context, mWebViewName);
        this.context = context;
    }

    @JavascriptInterface
    public final void logScreenLayout(String screen, float time) {
        try {
            // Seconds are rounded to milliseconds, so 0.2346 becomes 235.
            int value = Math.round(time * 1000.0f);
            if (this.context instanceof Activity) {
                DeviceAuthHelper.logScreenLayout((Activity) this.context, screen, value);
                LogInternal.log(R.m(""));
                return;
            }
            LogInternal.log(androidx.lifecycle.livedata.R.m(""));
        } catch (Exception e) {
            com.tl.uic.util.LogInternal.logException(e, R.m(""));
        }
    }
}
