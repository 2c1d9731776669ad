/*
 * Click handler that logs the event and makes the tablet main activity's panel visible; nothing
 * here hides it again.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.TabletMainActivity;

public class ShowPanelClickListener implements View.OnClickListener {
    public final TabletMainActivity activity;

    public ShowPanelClickListener(TabletMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        activity.panel.setVisibility(View.VISIBLE);
    }
}
