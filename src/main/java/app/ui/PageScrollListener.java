/*
 * Hides the activity's floating menu when the new value n is below the old value o, and shows it
 * otherwise; does nothing if no menu exists.
 */
package app.ui;

import com.syneno.smart.ui.main.MainActivity;

public class PageScrollListener implements ResultCallback {
    public final MainActivity activity;

    @Override
    public void onResult(int o, int n) {
        if (activity.floatingMenu != null) {
            // For example, o=5, n=3 hides the menu, while o=3, n=3 or o=3, n=5 shows it.
            if (o > n) {
                activity.floatingMenu.hide();
            } else {
                activity.floatingMenu.show();
            }
        }
    }

    public PageScrollListener(MainActivity activity) {
        this.activity = activity;
    }
}
