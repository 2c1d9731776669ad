package app.ui;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

public class PermissionGrantListener implements PermissionListener {
    public final PermissionRequestHelper owner;

    public PermissionGrantListener(PermissionRequestHelper helper) {
        this.owner = helper;
    }

    @Override  // com.gun0912.tedpermission.PermissionListener
    public void onPermissionGranted() {
        new PermissionGrantedTask(this.owner.host, null).execute(new String[0]);
    }

    @Override  // com.gun0912.tedpermission.PermissionListener
    public void onPermissionDenied(ArrayList<String> arrayList) {
    }
}
