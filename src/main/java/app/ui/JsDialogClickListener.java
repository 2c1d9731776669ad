/*
 * Dialog button handler that settles a WebView JavaScript dialog. The positive button (-1,
 * DialogInterface.BUTTON_POSITIVE) confirms the JsResult, and any other button cancels it, so the
 * page never waits unanswered.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsDialogClickListener implements DialogInterface.OnClickListener {
 public final WebChromeHandler owner;
 public final JsResult result;

 public JsDialogClickListener(WebChromeHandler owner, JsResult result) {
  this.owner = owner;
  this.result = result;
 }

 @Override
 public void onClick(DialogInterface paramDialogInterface, int paramInt) {
  if (paramInt == -1) {
    this.result.confirm();
  } else {
    this.result.cancel();
  } 
 }
}
