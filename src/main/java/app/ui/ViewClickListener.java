/*
 * Handles a tap on the overlay: logs it, plays the hide animation and hides the overlay. When
 * accessibility is on and a target view was given, it also posts a focus request for that view to
 * the main handler.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.R;

import com.syneno.smart.ui.main.MainActivity;

public class ViewClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final View view;

    public ViewClickListener(MainActivity mainActivity, View view2) {
        this.activity = mainActivity;
        this.view = view2;
    }

    @Override
    public void onClick(View view2) {
        DeviceAuthHelper.logViewEvent(view2);
        Logger2.logDebug(R.m(""));
        this.activity.overlayView.startAnimation(this.activity.hideAnimation);
        // GONE is set right after the animation starts, so the overlay stops taking layout space
        // at once.
        this.activity.overlayView.setVisibility(View.GONE);
        if (this.activity.isAccessibilityEnabled() && this.view != null) {
            // The focus request is posted rather than run inline, so it runs after the overlay has
            // been hidden.
            MainHandler.post(new FocusRequestRunnable(this));
        }
    }
}
