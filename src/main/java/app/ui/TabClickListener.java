package app.ui;

import android.view.View;

import com.dalleria.oms.R;

/**
 * Login tab handler that selects tab 2 and moves the login pager to page 2, doing nothing when the
 * pager has not been created.
 */
public class TabClickListener implements View.OnClickListener {
        public final LoginFragment holder;

        public TabClickListener(LoginFragment view) {
            this.holder = view;
        }

        @Override
        public void onClick(View clicked) {
            DeviceAuthHelper.logViewEvent(clicked);
            Logger2.logDebug(R.m(""));
            if (holder.loginPager != null) {
                // The tab and the pager are set to the same index so the two views stay in step.
                holder.selectTab(2);
                holder.loginPager.setCurrentItem(2);
            }
        }
    }
