package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 웹 페이지 alert 창의 확인: 페이지의 alert 호출을 끝낸다.
 */
public class JsAlertListener implements DialogInterface.OnClickListener {
    public final BrowserChromeClient client;
    public final JsResult result;

    public JsAlertListener(BrowserChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
