/*
 * Handles a click by logging the view event and a debug line, then opening the main activity's
 * menu. It holds no state beyond the activity reference.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.MainActivity;

public class MainMenuClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(CertInfo2.xorMask(""));
        this.activity.openMenu();
    }

    public MainMenuClickListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }
}
