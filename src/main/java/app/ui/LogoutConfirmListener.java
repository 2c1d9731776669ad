/*
 * Dialog listener that, on the positive button, loads the main page URL with a suffix and the
 * number 1 appended, through the floating menu listener's activity.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.legacy.coreui.R;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final FloatingMenuListener host;

    public LogoutConfirmListener(FloatingMenuListener floatingMenuListener) {
        this.host = floatingMenuListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is the positive button; any other button leaves the page as it is.
        if (i == -1) {
            String mainPageUrl = AppConfig4.getInstance().getMainPageUrl();
            // The branches differ only in the separator, chosen by whether the URL already
            // contains a fixed string; in both, the text 1 follows it.
            if (mainPageUrl.contains(R.m(""))) {
                StringBuilder sb = new StringBuilder();
                sb.insert(0, mainPageUrl);
                sb.append(com.crashlytics.android.core.R.m(""));
                sb.append(1);
                mainPageUrl = sb.toString();
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.insert(0, mainPageUrl);
                sb2.append(R.m(""));
                sb2.append(1);
                mainPageUrl = sb2.toString();
            }
            this.host.activity.loadPage(mainPageUrl, null, true);
        }
    }
}
