/*
 * On click, logs the event and shows a notice with the default alert title and the go-to-menu
 * message from the owner's fragment resources; a DialogOkListener2 bound to this listener handles
 * the notice's OK.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.viewmodel.R;

public class GotoMenuClickListener implements View.OnClickListener {
    public final BaseFragment owner;

    public GotoMenuClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        AlertHelper2.showNotice(owner.fragment.getContext(), owner.fragment.getResString(com.syneno.csb.R.string.default_alert_title), owner.fragment.getResString(com.syneno.csb.R.string.login_simple_alert_goto_menu2), new DialogOkListener2(this));
    }
}
