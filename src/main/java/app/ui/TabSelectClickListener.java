/*
 * Click handler that records the view and writes a log line; when the login pager exists, it
 * selects tab 4 and moves the pager to page 4, keeping the tab strip and the page in step.
 */
package app.ui;

import android.view.View;

import io.fabric.sdk.android.R;

public class TabSelectClickListener implements View.OnClickListener {
    public final LoginFragment host;

    public TabSelectClickListener(LoginFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                Logger2.logDebug(R.m(""));
                if(this.host.loginPager != null){
                    this.host.selectTab(4);
                    this.host.loginPager.setCurrentItem(4);
                }
    }
}
