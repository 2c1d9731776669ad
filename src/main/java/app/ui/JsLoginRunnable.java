/*
 * Clears the shared app controller's busy flag and loading indicator, then hides the loading view
 * only when url equals one fixed string, ignoring case.
 */
package app.ui;

import com.crashlytics.android.R;
import com.syneno.smart.ui.web.KNBJSInterface;

public class JsLoginRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String url;

    public JsLoginRunnable(KNBJSInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        KNBJSInterface.appController.setBusy(false);
        KNBJSInterface.appController.showLoading(false);

        String url = this.url;

        // A null or empty url skips the comparison and leaves loading visibility as it is; the
        // local copy shadows the field.
        if(url != null && url.length() != 0) {
            if(R.m("").equalsIgnoreCase(url)) {
                KNBJSInterface.appController.setLoadingVisible(false);
            }
        }
    }
}
