/*
 * On reload, logs the main activity's screen layout under its current page name with the value
 * 200, then writes a debug log line.
 */
package app.ui;

import com.syneno.smart.ui.main.MainActivity;

import net.melvivio.droidx3.library_serviceR.R;

public class MainActivityCallback2 implements Reloadable {
    public final MainActivity activity;

    public MainActivityCallback2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {
        DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
        Logger2.logDebug(R.decodeString(""));
    }
}
