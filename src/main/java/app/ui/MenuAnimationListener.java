/*
 * Animates one FloatingImageMenu item view, whose tag holds its TextView label. expand and
 * collapse set the expanded flag, slide the view and then either run the menu's transition
 * drawable for 300 ms or rotate the main button. The callbacks read the flag: on expand the view
 * shows at the start and the label at the end; on collapse the label hides at the start and the
 * view at the end.
 */
package app.ui;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;

/**
 * FloatingImageMenu 애니메이션 리스너
 */
public class MenuAnimationListener implements Animator.AnimatorListener {

    public final FloatingImageMenu menu;
    private View view;

    private boolean expanded;

    public MenuAnimationListener(final FloatingImageMenu menu, final View view) {
        this.menu = menu;
        // Registers as the listener of the view's ViewPropertyAnimator, so every later animate()
        // run on this view reports here.
        view.animate().setListener(this);
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (expanded) {
            view.setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.getTag()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!expanded) {
            view.setVisibility(View.GONE);
        } else {
            ((TextView) view.getTag()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void expand() {
        // The running animation is cancelled while the flag still has its old value, so any end
        // callback the cancel fires applies the previous state.
        view.animate().cancel();
        expanded = true;
        view.animate().translationY(0).setInterpolator(FloatingImageMenu.D).start();
        if (menu.b != null) {
            FloatingImageMenu.m_3(menu).setImageDrawable(menu.b);
            menu.b.startTransition(300);
        } else {
            FloatingImageMenu.m_3(menu).animate().rotation(135f).setInterpolator(FloatingImageMenu.D).start();
        }
    }

    public void collapse() {
        view.animate().cancel();
        expanded = false;
        // The view slides by the gap between the button's top and its own top, so it ends level
        // with the button; a button top of 500 and a view top of 300 give translationY 200.
        view.animate().translationY(FloatingImageMenu.m_3(menu).getTop() - view.getTop()).setInterpolator(FloatingImageMenu.d).start();
        if (menu.b != null) {
            FloatingImageMenu.m_3(menu).setImageDrawable(menu.b);
            menu.b.reverseTransition(300);
        } else {
            FloatingImageMenu.m_3(menu).animate().rotation(0f).setInterpolator(FloatingImageMenu.d).start();
        }
    }
}
