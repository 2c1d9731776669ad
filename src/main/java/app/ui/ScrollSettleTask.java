/*
 * Polls a scroll view until it stops moving. Each run compares the current scroll offset with the
 * last one stored in the fragment. If they match, it saves the activity's page name into the
 * fragment, sets a new page name and logs the screen layout. Otherwise it stores the new offset
 * and reposts the fragment's auto-scroll task after 200 ms.
 */
package app.ui;

import androidx.legacy.coreutils.R;

import com.syneno.smart.ui.cert.CertCopyIntroFragment;
import com.syneno.smart.ui.comm.BaseMainActivity;

public class ScrollSettleTask implements Runnable {
    public final CertCopyIntroFragment fragment;

    public ScrollSettleTask(CertCopyIntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int currentY = fragment.scrollView.getScrollY();
        int lastY = CertCopyIntroFragment.getState(fragment);

        // For example, stored 480 and current 480 count as settled, while stored 480 and current
        // 520 store 520 and retry.
        if ((lastY - currentY) == 0) {
            if (fragment.getActivity() instanceof BaseMainActivity) {
                BaseMainActivity activity = (BaseMainActivity) fragment.getActivity();

                CertCopyIntroFragment.setState(fragment, activity.getPageName());

                activity.setPageName(AlertHelper.decode(""));

                DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);

                Logger2.logDebug(R.m(""));
            } else {
                Logger2.logDebug(AlertHelper.decode(""));
            }
        } else {
            // still scrolling: remember the position and check again later
            CertCopyIntroFragment.setState(fragment, fragment.scrollView.getScrollY());
            CertCopyIntroFragment.getHandler(fragment).postDelayed(CertCopyIntroFragment.getAutoScrollTask(fragment), 200);
        }
    }
}
