/*
 * Confirms the stored JsResult whenever its dialog button is clicked, whichever button it is, so
 * the page's JavaScript dialog call resumes as accepted.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsConfirmClickListener implements DialogInterface.OnClickListener {
    public final WebWorkChromeClient host;
    public final JsResult result;

    public JsConfirmClickListener(WebWorkChromeClient client, JsResult result) {
        this.host = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.result.confirm();
    }
}
