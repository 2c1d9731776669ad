package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Stand-in for TedPermission's invisible request screen (see {@link TedPermission}): asks Android for the
 * permissions, then hands the answer to the pending listener. When something was refused and a denied
 * message was set, that message is shown first, as the library does.
 */
public class TedPermissionActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    static final int REQ_CODE_PERMISSION_REQUEST = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null) {
            permissions = new String[0];
        }
        try {
            ActivityCompat.requestPermissions(this, permissions, REQ_CODE_PERMISSION_REQUEST);
        } catch (IllegalArgumentException e) {
            // Android refuses to ask for a permission it does not know: nothing can be granted
            onRequestPermissionsResult(REQ_CODE_PERMISSION_REQUEST, permissions, new int[permissions.length]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED
                    || permissions[i] == null || permissions[i].length() == 0) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            deliver(null);
            return;
        }
        String message = TedPermission.pendingDeniedMessage;
        if (message == null || message.length() == 0) {
            deliver(denied);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(denied);
                    }
                })
                .show();
    }

    private void deliver(ArrayList<String> denied) {
        PermissionListener listener = TedPermission.pendingListener;
        TedPermission.pendingListener = null;
        TedPermission.pendingDeniedMessage = null;
        finish();
        overridePendingTransition(0, 0);
        if (listener == null) {
            return;
        }
        if (denied == null) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
