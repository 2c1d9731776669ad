/*
 * Animator listener bound to a FloatingImageMenu: it calls FloatingImageMenu.g with true when an
 * animation starts and with false when it ends or is cancelled, and ignores repeats.
 */
package app.ui;

import android.animation.Animator;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;

public class MenuAnimatorListener implements Animator.AnimatorListener {

    public final FloatingImageMenu menu;

    public MenuAnimatorListener(FloatingImageMenu menu) {

        this.menu = menu;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel makes the same false call as end, so the menu gets it however the animation
        // stops.
        FloatingImageMenu.g(menu, false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FloatingImageMenu.g(menu, false);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        FloatingImageMenu.g(menu, true);
    }
}
