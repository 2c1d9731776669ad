/*
 * Animation listener that updates FloatingImageMenu state through its static helpers when an
 * animation starts and ends.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;

public class FloatingMenuAnimListener implements Animation.AnimationListener {
    public final FloatingImageMenu menu;

    public FloatingMenuAnimListener(FloatingImageMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // At the start, the two-argument m is called with true.
        FloatingImageMenu.m(this.menu, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // At the end, b gets true and m gets false. Then the view from m_3 is hidden and the view
        // from the one-argument m is shown, each only when it is non-null.
        FloatingImageMenu.b(this.menu, true);
        FloatingImageMenu.m(this.menu, false);
        if (FloatingImageMenu.m_3(this.menu) != null) {
            FloatingImageMenu.m_3(this.menu).setVisibility(View.GONE);
        }
        if (FloatingImageMenu.m(this.menu) != null) {
            FloatingImageMenu.m(this.menu).setVisibility(View.VISIBLE);
        }
    }
}
