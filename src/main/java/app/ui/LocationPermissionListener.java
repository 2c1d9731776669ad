/*
 * Handles the runtime permission result for a web page's geolocation request coming from the
 * Chrome client owner. When the permission is granted, it asks the user with a titled two-button
 * dialog whose click listener decides the answer. When it is denied, the page's origin is answered
 * with false and the choice is not retained.
 */
package app.ui;

import android.webkit.GeolocationPermissions;

import com.gun0912.tedpermission.PermissionListener;
import com.syneno.csb.R;

import java.util.ArrayList;

public class LocationPermissionListener implements PermissionListener {
	public final BrowserChromeClient owner;
	public final GeolocationPermissions.Callback callback;
	public final String origin;

	public LocationPermissionListener(BrowserChromeClient chrome, GeolocationPermissions.Callback eventCallback, String reqOrigin)
	{
		owner = chrome;
		callback = eventCallback;
		origin = reqOrigin;
	}

	@Override
	public void onPermissionGranted() {
		AlertHelper2.showDialogWithButtons(owner.context, owner.context.getString(R.string.default_alert_title),
				owner.context.getString(R.string.prompt_current_postion_positive), owner.context.getString(R.string.prompt_current_postion_negative),
				owner.context.getString(R.string.prompt_current_postion), new ConfirmDialogClickListener(this));
	}

	@Override
	public void onPermissionDenied(ArrayList<String> deniedPermissions) {
		callback.invoke(origin, false, false);
	}
}
