/*
 * TedPermission callback: once the requested permissions are granted it starts a WebInfoTask for
 * the owner's outer object with no arguments; a denial does nothing.
 */
package app.ui;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

public class PermissionGrantedListener implements PermissionListener {
    public final PermissionRequester owner;

    public PermissionGrantedListener(PermissionRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionDenied(ArrayList<String> arrayList) {
    }

    @Override
    public void onPermissionGranted() {
        new WebInfoTask(this.owner.subInterface.outer, null).execute(new String[0]);
    }
}
