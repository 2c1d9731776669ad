/*
 * Logs each click on the view and a debug line, then calls into the floating menu held by this
 * listener.
 */
package app.ui;

import android.view.View;

import androidx.asynclayoutinflater.R;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;

public class FloatingMenuClickListener2 implements View.OnClickListener {
    public final FloatingImageMenu menu;

    public FloatingMenuClickListener2(FloatingImageMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        menu.J();
    }
}
