/*
 * Dialog button handler for a page's JavaScript dialog that confirms the pending JsResult on any
 * button, so the page's script resumes.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsPromptConfirmListener implements DialogInterface.OnClickListener {
    public final BrowserChromeClient host;
    public final JsResult result;

    public JsPromptConfirmListener(BrowserChromeClient host, JsResult result) { this.host = host; this.result = result; }
    @Override public void onClick(DialogInterface dialog, int which) { result.confirm(); }
}
