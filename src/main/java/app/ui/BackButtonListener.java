/*
 * Click handler that logs the tapped view and a debug line, then passes the tap to the main
 * activity's own back-press handling.
 */
package app.ui;

import android.view.View;

import com.google.firebase.messaging.R;
import com.syneno.smart.ui.main.MainActivity;

public class BackButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        activity.onBackPressed();
    }
}
