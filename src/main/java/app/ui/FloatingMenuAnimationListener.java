/*
 * Animation listener that toggles the floating image menu's state around the animation. At start
 * it hides one view if present, sets a flag and shows another view. At end it clears two flags.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;

public class FloatingMenuAnimationListener implements Animation.AnimationListener {
    public final FloatingImageMenu menu;

    public void onAnimationEnd(Animation animation) {
        FloatingImageMenu.b(menu, false);
        FloatingImageMenu.J(menu, false);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        // The first view may be absent, so it is hidden only when non-null.
        if (FloatingImageMenu.m(menu) != null)
            FloatingImageMenu.m(menu).setVisibility(View.GONE);
        FloatingImageMenu.J(menu, true);
        FloatingImageMenu.m_3(menu).setVisibility(View.VISIBLE);
    }

    public FloatingMenuAnimationListener(FloatingImageMenu floatingimagemenu) {
        menu = floatingimagemenu;
    }
}
