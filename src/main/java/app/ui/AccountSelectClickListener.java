/*
 * Handles a banner tap on the main screen. It logs the view event and looks up the banner URL
 * keyed by the activity's current menu key. It then asks the owning adapter's activity to load
 * that page.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.MainActivity;
import com.dalleria.touchen.onepass.sdk.R;

public class AccountSelectClickListener implements View.OnClickListener {

    public final BannerPagerAdapter owner;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        String label = DatePickerHelper.decodeXor("");
        Logger2.logDebug(label + MainActivity.getMenuKey(this.owner.activity));
        String url = AppConfig4.getInstance().getBannerUrls().get(MainActivity.getMenuKey(this.owner.activity));
        this.owner.activity.loadPage(url, null, true);
    }

    public AccountSelectClickListener(final BannerPagerAdapter owner) {
        super();
        this.owner = owner;
    }
}
