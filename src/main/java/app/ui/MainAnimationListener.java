/*
 * Animation listener for MainActivity that acts only when the animation ends: it passes the
 * activity, its simple class name and 200 to DeviceAuthHelper.logScreenLayout, then writes a fixed
 * debug line. Start and repeat do nothing.
 */
package app.ui;

import android.view.animation.Animation;

import androidx.legacy.v4.R;

import com.syneno.smart.ui.main.MainActivity;

public class MainAnimationListener implements Animation.AnimationListener {
    public final MainActivity activity;

    public MainAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DeviceAuthHelper.logScreenLayout(activity, activity.getClass().getSimpleName(), 200);
        Logger2.logDebug(R.m(""));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
