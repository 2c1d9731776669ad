/*
 * Settles a JavaScript dialog result raised through BrowserChromeClient. The positive button
 * confirms it and any other button cancels it, so the page's pending dialog always gets an answer.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsDialogResultListenerAlt implements DialogInterface.OnClickListener {
    public final BrowserChromeClient chromeClient;
    public final JsResult jsResult;

    public JsDialogResultListenerAlt(BrowserChromeClient browserChromeClient, JsResult jsResult) {
        this.chromeClient = browserChromeClient;
        this.jsResult = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE.
        if (which == -1) {
            this.jsResult.confirm();
        } else {
            this.jsResult.cancel();
        }
    }
}
