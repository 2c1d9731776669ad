package com.lordara.mobilepart.ui.extern;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.FloatingMenuCallback;
import app.ui.FloatingMenuClickListener;

/**
 * Stand-in for the vendor floating image menu view (com.lordara.mobilepart UI kit; not served by any
 * registry). It lays out its child views as the layout gives them: the ImageViews are the menu items,
 * the TextViews their labels, and a click on an item is handed to the FloatingMenuCallback with the
 * item's position (the kit's own click listeners, kept in app.ui, do that). Item animations are left out.
 */
public class FloatingImageMenu extends FrameLayout {
    private final ArrayList<ImageView> items = new ArrayList<ImageView>();
    private final ArrayList<TextView> labels = new ArrayList<TextView>();
    private FloatingMenuCallback callback;
    private boolean expanded = false;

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
        for (ImageView item : items) {
            item.setOnClickListener(new FloatingMenuClickListener(this));
        }
        for (TextView label : labels) {
            label.setOnClickListener(new FloatingMenuClickListener(this));
        }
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

    public void setMenuCallback(FloatingMenuCallback callback) {
        this.callback = callback;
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

    /** Closes the menu. */
    public void E() {
        expanded = false;
    }

    /** Opens or closes the menu. */
    public void J() {
        expanded = !expanded;
    }
}
