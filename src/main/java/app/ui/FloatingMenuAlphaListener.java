/*
 * Animator listener that copies each animated integer value onto the alpha of the floating menu's
 * background.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;

public class FloatingMenuAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final FloatingImageMenu menu;

    public void onAnimationUpdate(ValueAnimator animation) {
        Integer alphaValue = (Integer) animation.getAnimatedValue();
        // Values above 255, the drawable alpha maximum, are capped; for example 300 becomes 255.
        menu.getBackground().setAlpha(alphaValue > 255 ? 255 : alphaValue);
    }

    public FloatingMenuAlphaListener(final FloatingImageMenu fimenu) {
        menu = fimenu;
    }

}
