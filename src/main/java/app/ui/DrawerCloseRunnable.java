/*
 * Runnable that closes MainActivity's drawer view in its drawer layout. Both fields are read from
 * the activity when it runs, not when it is constructed.
 */
package app.ui;

import com.syneno.smart.ui.main.MainActivity;

public class DrawerCloseRunnable implements Runnable {
    @Override
    public void run() {
        this.activity.drawerLayout.closeDrawer(this.activity.drawerView);
    }

    public final MainActivity activity;

    public DrawerCloseRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
