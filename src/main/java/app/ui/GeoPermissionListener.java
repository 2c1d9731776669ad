/*
 * Answers a web page's geolocation permission prompt from a dialog button: the positive button
 * grants access for the stored origin, and any other button denies it.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

public class GeoPermissionListener implements DialogInterface.OnClickListener {
    public final WebViewChromeClient owner;
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public GeoPermissionListener(WebViewChromeClient webViewChromeClient, GeolocationPermissions.Callback callback,String origin) {
        this.owner = webViewChromeClient;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

            if(which == DialogInterface.BUTTON_POSITIVE) {
                // The third argument false means the decision is not retained, so the page can ask
                // again later.
                this.callback.invoke(origin, true, false);
            } else {
                this.callback.invoke(origin, false, false);
            }

    }

}
