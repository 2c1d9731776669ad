/*
 * Runnable that shows an OK alert titled with the default alert title on the context of the
 * holder's host, with an EmptyDialogListener built from this runnable as the button listener.
 */
package app.ui;

import com.syneno.csb.R;

public class AlertRunnable2 implements Runnable {
  public final AppToAppResultCallback holder;

  public AlertRunnable2(AppToAppResultCallback holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    AlertHelper2.showAlertWithDefaultOk(
        this.holder.host.context,
        this.holder.host.context.getString(R.string.default_alert_title),
        androidx.cursoradapter.R.m(""),
        new EmptyDialogListener(this));
  }
}
