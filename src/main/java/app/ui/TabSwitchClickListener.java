/*
 * Click handler that logs the tap and, when the login pager exists, selects tab 3 and moves the
 * pager to page 3 so tab and page match.
 */
package app.ui;

import android.view.View;

import com.google.firebase.iid.internal.R;

public class TabSwitchClickListener implements View.OnClickListener {
    public final LoginFragment owner;

    public TabSwitchClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.decode(""));
        // Does nothing while the pager is still null.
        if(owner.loginPager != null) {
            owner.selectTab(3);
            owner.loginPager.setCurrentItem(3);
        }
    }
}
