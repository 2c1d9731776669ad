/*
 * Click handler that records the view, writes a debug log line, closes the main activity's drawer
 * menu, and then lets the activity run closeMenu.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.MainActivity;

public class DrawerCloseClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public DrawerCloseClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                Logger2.logDebug(StringCodec.decode(""));
                this.activity.drawerLayout.closeDrawer(this.activity.drawerMenu);
                this.activity.closeMenu();
    }
}
