/*
 * Sends the login fragment back to its first tab by moving both the tab selection and the pager to
 * index 0. Nothing happens while the pager is null.
 */
package app.ui;

import android.view.View;

public class ResetPagerClickListener implements View.OnClickListener {
    public final LoginFragment owner;

    public ResetPagerClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(ParamParser.decodeXor(""));
        if (owner.loginPager != null) {
            owner.selectTab(0);
            owner.loginPager.setCurrentItem(0);
        }
    }
}
