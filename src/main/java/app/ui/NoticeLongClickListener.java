/*
 * Long-click handler for the notice popup that only logs the view. It returns true, which consumes
 * the long click so no further long-click handling follows.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.web.NoticePopupActivity;

public class NoticeLongClickListener implements View.OnLongClickListener {
    public final NoticePopupActivity activity;

    public boolean onLongClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        return true;
    }

    public NoticeLongClickListener(NoticePopupActivity noticepopupactivity) {
        activity = noticepopupactivity;
    }
}
