/*
 * Gesture listener for FloatingImageMenu: a touch-down is claimed only when both menu checks
 * return true, and a single tap always calls the menu's E method and reports the tap handled.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;

public class FloatingMenuGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FloatingImageMenu menu;

    public boolean onDown(MotionEvent motionEvent) {
        return FloatingImageMenu.m_6(menu) && menu.m_7();
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        menu.E();
        return true;
    }

    public FloatingMenuGestureListener(FloatingImageMenu menu) {
        this.menu = menu;
    }
}
