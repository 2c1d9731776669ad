/*
 * Click handler on the tablet main screen that logs the click, starts the activity's hide
 * animation on its content view, and then sets that view to GONE.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.TabletMainActivity;

public class HideViewClickListener2 implements View.OnClickListener {
    public final TabletMainActivity activity;

    public HideViewClickListener2(TabletMainActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { DeviceAuthHelper.logViewEvent(v); this.activity.contentView.startAnimation(this.activity.hideAnimation); this.activity.contentView.setVisibility(View.GONE); }
}
