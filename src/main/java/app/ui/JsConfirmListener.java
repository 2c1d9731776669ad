package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsConfirmListener implements DialogInterface.OnClickListener {
    public final WebViewChromeClient client;
    public final JsResult result;

    public JsConfirmListener(WebViewChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
