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
        if (i == -1) {
            String bundleId = AppConfig4.getInstance().getMainPageUrl();
            if (bundleId.contains(R.m(""))) {
                StringBuilder sb = new StringBuilder();
                sb.insert(0, bundleId);
                sb.append(com.crashlytics.android.core.R.m(""));
                sb.append(1);
                bundleId = sb.toString();
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.insert(0, bundleId);
                sb2.append(R.m(""));
                sb2.append(1);
                bundleId = sb2.toString();
            }
            this.host.activity.loadPage(bundleId, null, true);
        }
    }
}
