/*
 * Logs the tap, then switches the login screen to its second tab.
 */
package app.ui;

import android.view.View;

public class TabSwitchClickListener2 implements View.OnClickListener {
    public final LoginFragment owner;

    public TabSwitchClickListener2(LoginFragment fragment) {
        this.owner = fragment;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(DatePickerHelper.decodeXor(""));
        // If loginPager is null nothing happens. Otherwise tab index 1 is selected and the pager
        // is moved to page 1 so both stay in step.
        if (owner.loginPager != null) {
            owner.selectTab(1);
            owner.loginPager.setCurrentItem(1);
        }
    }
}
