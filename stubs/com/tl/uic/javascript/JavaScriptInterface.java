package com.tl.uic.javascript;

import android.content.Context;

/**
 * Stand-in for the Tealeaf SDK's web page bridge (outside code, not served by any registry): the base
 * of the app's own page bridge; it records nothing.
 */
public class JavaScriptInterface {
    private final Context context;
    private final String webViewName;

    public JavaScriptInterface(Context context, String webViewName) {
        this.context = context;
        this.webViewName = webViewName;
    }
}
