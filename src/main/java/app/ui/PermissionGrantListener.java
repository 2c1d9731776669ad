/*
 * Bridges a permission request result. A grant starts a new WebInfoTask for the requester's outer
 * object.
 */
package app.ui;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

public class PermissionGrantListener implements PermissionListener {
    public final PermissionRequester owner;

    public PermissionGrantListener(PermissionRequester helper) {
        this.owner = helper;
    }

    @Override  // com.gun0912.tedpermission.PermissionListener
    public void onPermissionGranted() {
        // The task is run with an empty argument array.
        new WebInfoTask(this.owner.subInterface.outer, null).execute(new String[0]);
    }

    /**
     * A denial is ignored, so no task runs.
     */
    @Override  // com.gun0912.tedpermission.PermissionListener
    public void onPermissionDenied(ArrayList<String> arrayList) {
    }
}
