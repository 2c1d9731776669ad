/*
 * Keeps the main screen's banner animation looping: each time a run ends, the same animation is
 * started again on the banner view, unless the activity has set animationStopped.
 */
package app.ui;

import android.view.animation.Animation;

import com.syneno.smart.ui.main.MainActivity;

public class BannerAnimationListener implements Animation.AnimationListener {
    public final MainActivity activity;

    public BannerAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (!this.activity.animationStopped) {
            this.activity.bannerView.startAnimation(this.activity.bannerAnimation);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
