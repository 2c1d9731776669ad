/*
 * Tracks the main list's scrolling for the activity. onScroll stores the first visible item and
 * the visible count. When scrolling settles to idle with at least one item visible, the screen
 * layout is logged with 200 and a debug line is written. The idle check reads the count that
 * onScroll last stored.
 */
package app.ui;

import android.widget.AbsListView;

import com.syneno.smart.ui.main.MainActivity;
import com.dalleria.touchen.onepass.sdk.R;

public class MainListScrollListener implements AbsListView.OnScrollListener
{
    public final MainActivity activity;
    public MainListScrollListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView absListView, int state) {
        if (MainActivity.getVisibleCount(activity) > 0 &&
                state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            DeviceAuthHelper.logScreenLayout(activity,
                    activity.getClass().getSimpleName(), 200);

            Logger2.logDebug(
                    R.m(""));
        }
    }

    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        MainActivity.setFirstVisibleItem(activity, firstVisible);
        MainActivity.setVisibleItemCount(activity, visibleCount);
    }
}
