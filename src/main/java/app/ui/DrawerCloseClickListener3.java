/*
 * On a click, logs the view event and a debug line, closes the main activity's drawer view, then
 * calls the activity's closeSitemap. closeDrawer only starts the closing, so closeSitemap runs
 * without waiting for it to finish.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.MainActivity;
import com.dalleria.oms.R;

public class DrawerCloseClickListener3 implements View.OnClickListener {
    public final MainActivity activity;

    public DrawerCloseClickListener3(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        this.activity.drawerLayout.closeDrawer(this.activity.drawerView);
        this.activity.closeSitemap();
    }
}
