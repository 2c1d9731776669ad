/*
 * Answers a pending JavaScript dialog from an Android dialog button. The positive button confirms
 * it and every other button cancels it, so the waiting page script resumes either way.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsConfirmCancelListener implements DialogInterface.OnClickListener {

    public final WebWorkChromeClient owner;
    public final JsResult result;

    public JsConfirmCancelListener(WebWorkChromeClient _cli, JsResult _result) {
        owner = _cli;
        result = _result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neutral and negative buttons also resolve the result, so the page is not left blocked on
        // the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE)
            result.confirm();
        else
            result.cancel();
    }
}
