package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsDialogResultListener implements DialogInterface.OnClickListener {
    public final WebViewChromeClient chromeClient;
    public final JsResult jsResult;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so only the positive button confirms the
        // JavaScript dialog; negative, neutral or any other value cancels it.
        if (which == -1) {
            this.jsResult.confirm();
        } else {
            this.jsResult.cancel();
        }
    }

    public JsDialogResultListener(WebViewChromeClient chromeClient, JsResult jsResult) {
        this.chromeClient = chromeClient;
        this.jsResult = jsResult;
    }
}
