/*
 * Feeds each animated integer from a value animator into the alpha of a floating menu's
 * background, so the backdrop fades as the animation runs.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatingImageMenu menu;

    public AlphaUpdateListener(FloatingImageMenu floatingImageMenu) {
        this.menu = floatingImageMenu;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer num = (Integer) valueAnimator.getAnimatedValue();
        // Values above 255, the top of the drawable alpha range, are capped; 300 becomes 255,
        // while smaller values pass through unchanged.
        menu.getBackground().setAlpha(num.intValue() <= 255 ? num.intValue() : 255);
    }
}
