/*
 * Sizes the slide menu when an animation ends. It takes the menu width from contentView once,
 * copies it into slideView's layout width, and restarts slideAnimation while slideHidden is false.
 */
package app.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.syneno.psb.R;
import com.syneno.smart.ui.main.MainActivity;

public class SlideAnimationListener implements Animation.AnimationListener {
    public final MainActivity activity;

    public SlideAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Empty
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Zero marks an unmeasured width. If contentView has not been laid out yet, getWidth gives
        // 0 again and the width is measured on the next animation end.
        if (activity.menuWidth == 0) {
            activity.menuWidth = activity.contentView.getWidth();
            Logger2.logDebug(com.crashlytics.android.core.R.m("") + activity.menuWidth + R.xorDecode(""));
        }
        ViewGroup.LayoutParams params2 = activity.slideView.getLayoutParams();
        params2.width = activity.menuWidth;
        activity.slideView.setLayoutParams(params2);
        // Restarting from its own end callback makes the animation repeat until slideHidden
        // becomes true.
        if (!activity.slideHidden) {
            activity.slideView.startAnimation(activity.slideAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Empty
    }
}
