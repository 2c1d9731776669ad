/*
 * Logs the click, then has the main activity load, as a page, the address held in AppConfig4's
 * email field, with no extra data.
 */
package app.ui;

import android.view.View;

import androidx.coordinatorlayout.R;

import com.syneno.smart.ui.main.MainActivity;

public class ShareClickListener3 implements View.OnClickListener {
    public final MainActivity activity;

    public ShareClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        AppConfig4 config = AppConfig4.getInstance();
        String url = config.getEmail();
        // The third argument is true here, while SitemapClickListener passes false for its page.
        activity.loadPage(url, null, true);
    }
}
