/*
 * When an animation on the main activity ends, passes the activity, its simple class name and the
 * value 300 to DeviceAuthHelper.logScreenLayout, then writes a debug log entry; the start and
 * repeat callbacks do nothing.
 */
package app.ui;

import android.view.animation.Animation;

import com.lordara.xsafe.R;
import com.syneno.smart.ui.main.MainActivity;

// main activity 애니메이션
public class ActivityAnimationListener implements Animation.AnimationListener {

    public final MainActivity activity;

    public ActivityAnimationListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DeviceAuthHelper.logScreenLayout(activity, activity.getClass().getSimpleName(), 300);
        Logger2.logDebug(R.m(""));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
