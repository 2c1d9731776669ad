/*
 * Click listener that logs the tap and a debug line, then refreshes the list of the activity
 * attached to the host fragment.
 */
package app.ui;

import android.view.View;

import androidx.cursoradapter.R;

public class ReloadClickListener implements View.OnClickListener {
    public final BaseFragment host;
    public ReloadClickListener(BaseFragment fragment) {
        this.host = fragment;
    }
    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        this.host.activity.refreshList();
    }
}
