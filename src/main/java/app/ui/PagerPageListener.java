/*
 * Reacts to pager page changes by writing the new position to the debug log and the log file, then
 * selecting the matching tab on fragment.fragment. Afterwards it sets the host activity's page
 * name and records its screen layout. Only onPageSelected does anything. Scroll and scroll-state
 * callbacks are ignored.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.R;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.syneno.smart.ui.web.KNBJSInterface;

public class PagerPageListener implements ViewPager.OnPageChangeListener {
    public final CertManagerInitTask fragment;

    public PagerPageListener(CertManagerInitTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        Logger2.logDebug(KNBJSInterface.xorDecode("") + position + R.m(""));
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode, KNBJSInterface.xorDecode("") + position + R.m(""));
        // Each case from 0 to 5 selects the tab with the same index. Any other position selects no
        // tab but still reaches the page-name step below.
        switch (position) {
            case 0:
                fragment.fragment.selectTab(0);
                break;
            case 1:
                fragment.fragment.selectTab(1);
                break;
            case 2:
                fragment.fragment.selectTab(2);
                break;
            case 3:
                fragment.fragment.selectTab(3);
                // Only position 3 refreshes the certificate status, and it does so after its tab
                // is selected.
                fragment.fragment.refreshCertStatus();
                break;
            case 4:
                fragment.fragment.selectTab(4);
                break;
            case 5:
                fragment.fragment.selectTab(5);
                break;
        }

        // If getActivity returns null, instanceof is false, so this also guards against a detached
        // fragment and falls through to the log-only branch.
        if (fragment.fragment.getActivity() instanceof BaseMainActivity) {
            BaseMainActivity base = (BaseMainActivity) fragment.fragment.getActivity();
            base.setPageName(KNBJSInterface.xorDecode(""));
            DeviceAuthHelper.logScreenLayout(base, base.getPageName(), 500);
            Logger2.logDebug(R.m(""));
        } else {
            Logger2.logDebug(KNBJSInterface.xorDecode(""));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // no action
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // no action
    }
}
