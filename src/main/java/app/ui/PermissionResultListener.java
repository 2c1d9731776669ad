/*
 * Handles the permission result for a web file chooser. When granted, it launches the file chooser
 * from the host activity with request code 4372. When denied, it shows a message dialog whose OK
 * button runs ClearUploadCallbackListener.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.customview.R;

import com.gun0912.tedpermission.PermissionListener;
import com.syneno.smart.ui.comm.BaseMainActivity;

import java.util.ArrayList;

public class PermissionResultListener implements PermissionListener {
	public final WebFileChooser host;

	public PermissionResultListener(WebFileChooser target)
	{
		host = target;
	}

	@Override
	public void onPermissionGranted() {
		BaseMainActivity.launchFileChooser(host.activity, 4372);
	}

	@Override
	public void onPermissionDenied(ArrayList<String> deniedPermissions) {
		AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
		builder.setMessage(R.m(""));
		builder.setPositiveButton(android.R.string.ok, new ClearUploadCallbackListener(this));
		builder.show();
	}
}
