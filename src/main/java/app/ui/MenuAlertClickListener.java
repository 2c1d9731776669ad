/*
 * On click, logs the event and shows a notice with the default title and the go-to-menu message on
 * the login fragment; the notice's button is handled by a FragmentResultClickListener built around
 * this listener.
 */
package app.ui;

import android.view.View;

import net.melvivio.droidx3.library_serviceR.R;

public class MenuAlertClickListener implements View.OnClickListener {
    public final BaseFragment screen;

    public MenuAlertClickListener(BaseFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        String msg =  R.decodeString("");
        Logger2.logDebug(msg);
        AlertHelper2.showNotice(screen.loginFragment.getContext(), screen.loginFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                screen.loginFragment.getResString(com.syneno.csb.R.string.login_simple_alert_goto_menu),  new FragmentResultClickListener(this));
    }

}
