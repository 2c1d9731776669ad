/*
 * Runnable that starts a TedPermission check in the sub JS interface's context, passes results to
 * a PermissionGrantedListener and shows the permission_denied_contact string when permissions are
 * denied.
 */
package app.ui;

import com.gun0912.tedpermission.TedPermission;
import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.utils.JsAction;
import com.syneno.smart.ui.web.WebSubFragment;

public class PermissionRequester implements Runnable {
  public final WebSubFragment.KNBSubJSInterface subInterface;

  public PermissionRequester(WebSubFragment.KNBSubJSInterface subInterface) {
    this.subInterface = subInterface;
  }

  @Override
  public void run() {
    PermissionGrantedListener listener = new PermissionGrantedListener(this);
    // The permissions to request come from JsAction.decodePermissions.
    new TedPermission(this.subInterface.context).setPermissionListener(listener)
            .setDeniedMessage(this.subInterface.context.getString(R.string.permission_denied_contact))
            .setPermissions(JsAction.decodePermissions(""))
            .check();
  }
}
