/*
 * On click, logs the view event and a debug line, then asks the main activity to open its
 * navigation through openNavigation.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.MainActivity;

public class MainNavClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override

    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(HttpClientHelper.decode(""));
        activity.openNavigation();
    }

    public MainNavClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
