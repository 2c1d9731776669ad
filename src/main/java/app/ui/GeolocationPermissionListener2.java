/*
 * Answers a WebView geolocation permission prompt for one origin, based on the dialog button the
 * user pressed.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * 지오 로케이션 패미션 처리를 위한 클래스
 *
 */
public class GeolocationPermissionListener2 implements DialogInterface.OnClickListener {
    public final WebChromeHandler permissionOwner;
    public final GeolocationPermissions.Callback permissionCallback;
    public final String origin;

    public GeolocationPermissionListener2(WebChromeHandler owner, GeolocationPermissions.Callback callback, String origin) {
        this.permissionOwner = owner;
        this.permissionCallback = callback;
        this.origin = origin;
    }

    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE, which grants access; any other button denies it.
        // In both cases retain is false, so the decision is not remembered for later requests from
        // the origin.
        if (which == -1) {
            this.permissionCallback.invoke(this.origin, true, false);
            return;
        }
        this.permissionCallback.invoke(this.origin, false, false);
    }
}
