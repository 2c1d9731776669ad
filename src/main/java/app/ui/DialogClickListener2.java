/*
 * Dialog button handler that logs the dialog and the button index, then returns the export task's
 * fragment to its main view.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogClickListener2 implements DialogInterface.OnClickListener {
  public final CertExportTask owner;

  public DialogClickListener2(CertExportTask task) {
    this.owner = task;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    DeviceAuthHelper.logDialogEvent(dialogInterface, i);
    owner.fragment.showMain();
  }
}
