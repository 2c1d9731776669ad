/*
 * Click handler on the login screen that logs the click and, when the login pager exists, selects
 * tab 5 and moves the pager to page 5.
 */
package app.ui;

import android.view.View;

import net.melvivio.droidx3.library_serviceR.R;

public class TabFiveSelectListener implements View.OnClickListener {
    public final LoginFragment navigator;

    public TabFiveSelectListener(LoginFragment navigator) { this.navigator = navigator; }
    /**
     * Both the tab selection and the pager page are set, so the two stay in step.
     */
    @Override public void onClick(View v) { DeviceAuthHelper.logViewEvent(v); Logger2.logDebug(R.decodeString("")); if (this.navigator.loginPager != null) { this.navigator.selectTab(5); this.navigator.loginPager.setCurrentItem(5); } }
}
