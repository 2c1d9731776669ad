/*
 * Dialog button handler for the login fragment that only logs the click and writes one debug line,
 * taking no action on the host.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.android.gms.common.R;

public class DialogOkListener3 implements DialogInterface.OnClickListener {
 public final LoginFragment host;

 public DialogOkListener3(LoginFragment host) {
  this.host = host;
 }

 @Override
 public void onClick(DialogInterface paramDialogInterface, int paramInt) {
   DeviceAuthHelper.logDialogClick(paramDialogInterface, paramInt);
   Logger2.logDebug(R.m(""));
 }
}
