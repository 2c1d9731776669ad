/*
 * Polls the certificate scroll view to detect when scrolling has stopped. Each run compares the
 * current scrollY with the value stored in the fragment's load index. If they differ, it stores
 * the new value and reposts the fragment's refresh task after 200 ms. Once two samples match, it
 * saves and replaces the activity's page name and logs the screen layout.
 */
package app.ui;

import androidx.media.R;

import com.syneno.smart.ui.cert.CertManageFragment;
import com.syneno.smart.ui.comm.BaseMainActivity;

public class CertManageScrollRunnable implements Runnable {
    public final CertManageFragment fragment;

    @Override // java.lang.Runnable
    public void run() {
        int scrollY = this.fragment.certScroll.getScrollY();
        // scrolling has stopped when the position did not change since the last check
        if (CertManageFragment.getLoadIndex(this.fragment) - scrollY == 0) {
            if (this.fragment.getActivity() instanceof BaseMainActivity) {
                BaseMainActivity baseMainActivity = (BaseMainActivity) this.fragment.getActivity();
                // The activity's current page name is kept in the fragment before it is replaced.
                CertManageFragment.setPageName(this.fragment, baseMainActivity.getPageName());
                baseMainActivity.setPageName(R.m(""));
                DeviceAuthHelper.logScreenLayout(baseMainActivity, baseMainActivity.getPageName(), 200);
                Logger2.logDebug(com.google.android.gms.base.R.m(""));
                return;
            }
            Logger2.logDebug(R.m(""));
            return;
        }
        CertManageFragment.setLoadIndex(this.fragment, this.fragment.certScroll.getScrollY());
        CertManageFragment.getUiHandler(this.fragment).postDelayed(CertManageFragment.getRefreshTask(this.fragment), 200L);
    }

    public CertManageScrollRunnable(CertManageFragment fragment) {
        this.fragment = fragment;
    }
}
