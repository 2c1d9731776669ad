/*
 * Reacts to the sitemap drawer opening and closing: each transition announces a localized
 * accessibility message, changes the drawer lock mode, logs a debug line and records the screen
 * layout with the page name and the value 100. Slide and state-change callbacks are ignored.
 */
package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.main.MainActivity;

public class SitemapDrawerListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;

    public SitemapDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.activity.announceAccessibility(this.activity.getStringRes(R.string.talk_back_open_sitemap));
        // Unlocked while open, so the user can close the drawer by swipe or by tapping outside it.
        this.activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        Logger2.logDebug(PushBoxCommander.decode(""));
        MainActivity mainActivity = this.activity;
        DeviceAuthHelper.logScreenLayout(mainActivity, mainActivity.getPageName(), 100);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.activity.announceAccessibility(this.activity.getStringRes(R.string.talk_back_close_sitemap));
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores edge swipes, so after closing
        // it opens only through code.
        this.activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Logger2.logDebug(androidx.viewpager.R.m(""));
        MainActivity mainActivity = this.activity;
        DeviceAuthHelper.logScreenLayout(mainActivity, mainActivity.getPageName(), 100);
    }
}
