/*
 * Dialog button handler that starts the OnePassManager install flow with the stored context; the
 * button index is not read, so any button it is attached to does this.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.dalleria.touchen.onepass.lib.OnePassManager;

public final class OnePassInstallListener2 implements DialogInterface.OnClickListener {
  public final Context context;

  public OnePassInstallListener2(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    OnePassManager.install(context);
  }
}
