package com.lordara.mobilepart.ui.extern;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.AlphaUpdateListener;
import app.ui.FloatingMenuAlphaListener;
import app.ui.FloatingMenuAnimListener;
import app.ui.FloatingMenuAnimationListener;
import app.ui.FloatingMenuCallback;
import app.ui.FloatingMenuClickListener;
import app.ui.FloatingMenuClickListener2;
import app.ui.FloatingMenuGestureListener;
import app.ui.MenuAnimationListener;
import app.ui.MenuAnimatorListener;

/**
 * Stand-in for the vendor floating image menu view (com.lordara.mobilepart UI kit; not served by any
 * registry). It lays out its child views as the layout gives them: the ImageViews are the menu items,
 * the TextViews their labels, and a click on an item is handed to the FloatingMenuCallback with the
 * item's position (the kit's own click listeners, kept in app.ui, do that). It adds the kit's menu
 * button, which opens and closes the items (their moves, the button's turn and the background's fade
 * run through the kit's listeners in app.ui), and hide()/show() slide the button away and back.
 */
public class FloatingImageMenu extends FrameLayout {
    /** Interpolators of the items' opening (D) and closing (d) moves. */
    public static final Interpolator D = new OvershootInterpolator();
    public static final Interpolator d = new AnticipateInterpolator();

    private static final int DURATION = 300;

    private final ArrayList<ImageView> items = new ArrayList<ImageView>();
    private final ArrayList<TextView> labels = new ArrayList<TextView>();
    private final ArrayList<MenuAnimationListener> itemAnimations = new ArrayList<MenuAnimationListener>();
    private FloatingMenuCallback callback;
    private boolean expanded = false;
    private boolean hidden = false;
    private boolean hiding = false;
    private boolean showing = false;
    private boolean fading = false;
    private boolean closeOnTouchOutside = true;
    private ImageView menuButton;
    private ImageView handle;
    private GestureDetector gestureDetector;

    /** Open/close picture of the menu button; null: the button turns instead. */
    public TransitionDrawable b;

    public FloatingImageMenu(Context context) {
        super(context);
    }

    public FloatingImageMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingImageMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collect(this);
        for (int i = 0; i < items.size(); i++) {
            ImageView item = items.get(i);
            item.setOnClickListener(new FloatingMenuClickListener(this));
            TextView label = i < labels.size() ? labels.get(i) : new TextView(getContext());
            if (i >= labels.size()) {
                label.setText(item.getContentDescription());
            }
            label.setVisibility(View.GONE);
            item.setTag(label);
            item.setVisibility(View.GONE);
            itemAnimations.add(new MenuAnimationListener(this, item));
        }
        for (TextView label : labels) {
            label.setOnClickListener(new FloatingMenuClickListener(this));
        }

        int size = (int) (56 * getResources().getDisplayMetrics().density);
        if (getChildCount() > 0 && getChildAt(0).getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) getChildAt(0).getLayoutParams()).bottomMargin = size;
        }
        menuButton = new ImageView(getContext());
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setOnClickListener(new FloatingMenuClickListener2(this));
        addView(menuButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        handle = new ImageView(getContext());
        handle.setImageResource(android.R.drawable.arrow_up_float);
        handle.setVisibility(View.GONE);
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        addView(handle, new LayoutParams(size / 2, size, Gravity.BOTTOM | Gravity.END));

        setBackground(new ColorDrawable(0x80000000));
        getBackground().setAlpha(0);
        gestureDetector = new GestureDetector(getContext(), new FloatingMenuGestureListener(this));
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) {
                items.add((ImageView) child);
            } else if (child instanceof TextView) {
                labels.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector != null && gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setMenuCallback(FloatingMenuCallback callback) {
        this.callback = callback;
    }

    /** Whether a touch beside the items closes the open menu. */
    public void setCloseOnTouchOutside(boolean close) {
        closeOnTouchOutside = close;
    }

    public boolean m_7() {
        return closeOnTouchOutside;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** Items, in layout order. */
    public static ArrayList<ImageView> m_4(FloatingImageMenu menu) {
        return menu.items;
    }

    /** Item labels, in layout order. */
    public static ArrayList<TextView> g(FloatingImageMenu menu) {
        return menu.labels;
    }

    public static FloatingMenuCallback m_5(FloatingImageMenu menu) {
        return menu.callback;
    }

    /** The menu button. */
    public static ImageView m_3(FloatingImageMenu menu) {
        return menu.menuButton;
    }

    /** The tab shown while the menu button is slid away. */
    public static View m(FloatingImageMenu menu) {
        return menu.handle;
    }

    public static boolean m_6(FloatingImageMenu menu) {
        return menu.expanded;
    }

    public static void b(FloatingImageMenu menu, boolean hidden) {
        menu.hidden = hidden;
    }

    public static void m(FloatingImageMenu menu, boolean hiding) {
        menu.hiding = hiding;
    }

    public static void J(FloatingImageMenu menu, boolean showing) {
        menu.showing = showing;
    }

    public static void g(FloatingImageMenu menu, boolean fading) {
        menu.fading = fading;
    }

    /** Closes the menu. */
    public void E() {
        if (!expanded) {
            return;
        }
        expanded = false;
        for (MenuAnimationListener animation : itemAnimations) {
            animation.collapse();
        }
        fade(255, 0, new FloatingMenuAlphaListener(this));
    }

    /** Opens or closes the menu. */
    public void J() {
        if (expanded) {
            E();
            return;
        }
        if (hidden || hiding || showing) {
            return;
        }
        expanded = true;
        for (MenuAnimationListener animation : itemAnimations) {
            animation.expand();
        }
        fade(0, 255, new AlphaUpdateListener(this));
    }

    private void fade(int from, int to, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(listener);
        animator.addListener(new MenuAnimatorListener(this));
        animator.start();
    }

    /** Slides the menu button away (the menu closes first). */
    public void hide() {
        if (hidden || hiding || menuButton == null) {
            return;
        }
        E();
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new FloatingMenuAnimListener(this));
        menuButton.startAnimation(animation);
    }

    /** Brings the menu button back. */
    public void show() {
        if (!hidden || showing || menuButton == null) {
            return;
        }
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new FloatingMenuAnimationListener(this));
        menuButton.startAnimation(animation);
    }
}
