/*
 * Dialog button handler that confirms the pending JavaScript result whichever button was pressed,
 * so the page script waiting on that dialog continues.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsConfirmListener2 implements DialogInterface.OnClickListener {

    public final WebChromeHandler owner;
    public final JsResult result;

    public JsConfirmListener2(WebChromeHandler _cli, JsResult _result) {
        owner = _cli;
        result = _result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
