/*
 * Scroll listener that stores the current visible item count as the CertExportFragment state code.
 * When scrolling comes to rest and that count is positive, it updates the page name and logs the
 * layout if the host is a BaseMainActivity, and otherwise only logs.
 */
package app.ui;

import android.widget.AbsListView;

import com.syneno.smart.ui.comm.BaseMainActivity;
import com.syneno.smart.ui.fpms.web.ResponseToWebview;

public class ListScrollListener implements AbsListView.OnScrollListener {

    public final CertListLoadTask5 task;

    public ListScrollListener(CertListLoadTask5 task) {
        this.task = task;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called repeatedly while scrolling, so the state code always holds the latest count; for
        // example, 5 visible rows store 5.
        CertExportFragment.setStateCode(task.fragment, visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scrollState of 0 is the idle state, so this runs once scrolling stops. A count of 0
        // skips it.
        if (CertExportFragment.getStateCode(task.fragment) > 0 && scrollState == 0) {
            if (task.fragment.getActivity() instanceof BaseMainActivity) {
                BaseMainActivity activity = (BaseMainActivity) task.fragment.getActivity();
                activity.setPageName(StringDecoder.decode(""));
                DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
                Logger2.logDebug(ResponseToWebview.unscrambleText(""));
            } else
                Logger2.logDebug(StringDecoder.decode(""));
        }
    }

}
