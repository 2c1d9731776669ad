/*
 * Runnable that shows an alert on the responder's context, with the default alert title and an OK
 * button whose listener is an EmptyDialogClickListener holding this runnable.
 */
package app.ui;

import com.syneno.csb.R;

public class AlertDialogRunnable implements Runnable {
  public final AppToAppResponder owner;

  public AlertDialogRunnable(AppToAppResponder responder) {
    this.owner = responder;
  }

  @Override
  public void run() {
    AlertHelper2.showAlertWithDefaultOk(
        owner.context,
        owner.context.getString(R.string.default_alert_title),
        com.google.android.material.R.m(""),
        new EmptyDialogClickListener(this));
  }
}
