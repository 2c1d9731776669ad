/*
 * Logs a long press and returns true, consuming it so the view runs no further long-click
 * handling, such as a context menu.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.web.WebWorkFragment;

public class WebLongClickListener implements View.OnLongClickListener {
    public final WebWorkFragment fragment;

    public WebLongClickListener(WebWorkFragment param) {
        this.fragment = param;
    }

    @Override
    public boolean onLongClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        return true;
    }
}
