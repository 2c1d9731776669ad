/*
 * Logs the click, reads the user-info page address from a string resource, and loads it in the
 * main activity with no extra data and the flag set to false.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;
import com.syneno.smart.ui.main.MainActivity;

public class SitemapClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(AlertHelper.decodeString(""));
        String url = activity.getString(R.string.sitemap_userinfo_modify_global);
        activity.loadPage(url, null, false);
    }

    public SitemapClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
