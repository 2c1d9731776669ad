package com.tl.uic.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tl.uic.model.PropertyName;

/**
 * Stand-in for the Tealeaf SDK's instrumented WebView (outside code, not served by any registry).
 * No session-replay capture exists here: it is a plain WebView that only keeps the id Tealeaf gives it.
 */
public class UICWebView extends WebView {
    private PropertyName webViewId;

    public UICWebView(Context context) {
        super(context);
    }

    public UICWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UICWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PropertyName getWebViewId() {
        return webViewId;
    }

    public void setWebViewId(PropertyName webViewId) {
        this.webViewId = webViewId;
    }
}
