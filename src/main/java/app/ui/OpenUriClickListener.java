/*
 * Dialog button handler that acts only on the positive button (-1). It builds an intent from a
 * decoded action and a fixed URI and starts it from the host fragment's activity; other buttons do
 * nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalleria.oms.R;

public class OpenUriClickListener implements DialogInterface.OnClickListener {
 public final LaunchAppClickListener host;

 public OpenUriClickListener(LaunchAppClickListener host) {
  this.host = host;
 }

 @Override
 public void onClick(DialogInterface paramDialogInterface, int paramInt) {
  if (paramInt == -1) {
    Intent intent = new Intent(AppUtils.xorDecode(""));
    intent.setData(Uri.parse(R.m("")));
    this.host.fragment.activity.startActivity(intent);
  } 
 }
}
