/*
 * Starts the intro activity's prepared animation on its animation view. Both are read from the
 * activity at run time, so they must be set before this runs.
 */
package app.ui;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroAnimationRunnable implements Runnable {

    public final IntroActivity activity;

    @Override
    public void run() {
        this.activity.animationView.startAnimation(this.activity.introAnimation);
    }

    public IntroAnimationRunnable(final IntroActivity activity) {
        super();
        this.activity = activity;
    }
}
