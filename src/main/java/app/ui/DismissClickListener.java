/*
 * Button handler for CustomAlertDialog that calls the dialog's positive listener, if one is set,
 * with a null dialog and button -1, the DialogInterface.BUTTON_POSITIVE value, and then dismisses
 * the dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.R;

public class DismissClickListener implements View.OnClickListener {
  public final CustomAlertDialog dialog;
  public final Context context;

  public DismissClickListener(CustomAlertDialog alertDialog, Context context) {
    this.dialog = alertDialog;
    this.context = context;
  }

  @Override
  public void onClick(View view) {
    DeviceAuthHelper.logViewEvent(view);
    Logger2.logDebug(R.m(""));
    if (this.dialog.positiveListener != null) {
      this.dialog.positiveListener.onClick(null, -1);
    }
    this.dialog.dismiss();
    // context must be an Activity; any other Context makes this cast throw after the dialog has
    // already been dismissed.
    DeviceAuthHelper.logScreenLayout((Activity) this.context, null, 200);
    Logger2.logDebug(androidx.transition.R.m(""));
  }
}
