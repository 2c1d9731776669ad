/*
 * Answers a WebView geolocation prompt for one origin by passing the user's dialog choice to the
 * stored callback.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

public class GeolocationPermissionListener implements DialogInterface.OnClickListener {
    public GeolocationPermissionListener(
            WebWorkChromeClient client,
            GeolocationPermissions.Callback callback,
            String origin) {
        super();
        this.host = client;
        this.callback = callback;
        this.origin = origin;
    }

    public final WebWorkChromeClient host;
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE, which grants access; any other button denies it,
        // and retain is false in both cases, so the choice is not remembered for later requests.
        if (which == -1) {
            this.callback.invoke(this.origin, true, false);
        } else {
            this.callback.invoke(this.origin, false, false);
        }
    }
}
