/*
 * Closes the activity's drawer view within its drawer layout on each click, after logging the view
 * event and a debug message.
 */
package app.ui;

import android.view.View;

import androidx.arch.core.R;

import com.syneno.smart.ui.main.MainActivity;

public class DrawerCloseListener implements View.OnClickListener {
    public final MainActivity activity;

    public DrawerCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        String msg = R.m("");
        Logger2.logDebug(msg);
        activity.drawerLayout.closeDrawer(activity.drawerView);
    }
}
