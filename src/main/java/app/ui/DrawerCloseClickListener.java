/*
 * On click, logs the view and a debug line, then closes the activity's drawer by passing its
 * navigationView to closeDrawer.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.MainActivity;

public class DrawerCloseClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override

    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(JsonResponseBase.decodeXor(""));
        // closeDrawer(View) expects a drawer child of drawerLayout and throws
        // IllegalArgumentException for any other view.
        activity.drawerLayout.closeDrawer(activity.navigationView);
    }

    public DrawerCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
