/*
 * Dialog button handler that abandons a pending WebView file request on the host activity: each of
 * the two stored callbacks that is present receives null, and then both are cleared.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

import com.syneno.smart.ui.comm.BaseMainActivity;

public class ClearUploadCallbackListener implements DialogInterface.OnClickListener {
  public final PermissionResultListener owner;

  public ClearUploadCallbackListener(PermissionResultListener listener) {
    this.owner = listener;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    if (BaseMainActivity.getFilePathCallback(owner.host.activity) != null) {
      BaseMainActivity.getFilePathCallback(owner.host.activity).onReceiveValue(null);
    }
    if (BaseMainActivity.getFileCallback(owner.host.activity) != null) {
      BaseMainActivity.getFileCallback(owner.host.activity).onReceiveValue(null);
    }
    // Clearing after delivery keeps a later file request from reusing a callback that has already
    // been answered.
    BaseMainActivity.setFilePathCallback(owner.host.activity, null);
    BaseMainActivity.setFileCallback(owner.host.activity, (ValueCallback) null);
  }
}
