/*
 * Dialog button handler for a WebView JavaScript dialog: any button confirms the pending JsResult,
 * so the page's script continues as if the user accepted.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

public class JsConfirmListener implements DialogInterface.OnClickListener {
    public final WebChromeClient client;
    public final JsResult result;

    public JsConfirmListener(WebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
