/*
 * Closes the drawer menu of the activity reached through the given navigation runnable's host,
 * packaged as a Runnable so the close can run later.
 */
package app.ui;

public class CloseDrawerRunnable implements Runnable {
    public final NavigateRunnable controller;

    public CloseDrawerRunnable(NavigateRunnable navigateRunnable) {
        this.controller = navigateRunnable;
    }

    @Override
    public void run() {
        this.controller.host.activity.drawerLayout.closeDrawer(this.controller.host.activity.drawerMenu);
    }
}
