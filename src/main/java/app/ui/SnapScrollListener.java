/*
 * Scroll listener that, each time the RecyclerView comes to rest, stores the position of the item
 * the SnapHelper snapped to as the fragment's currentPage.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class SnapScrollListener extends RecyclerView.OnScrollListener {
    public final CertSignFragment pager;
    public final SnapHelper snapHelper;
    public final LinearLayoutManager layoutManager;

    public SnapScrollListener(CertSignFragment pager, SnapHelper snapHelper, LinearLayoutManager layoutManager) { this.pager = pager; this.snapHelper = snapHelper; this.layoutManager = layoutManager; }
    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        DeviceAuthHelper.logViewEvent(recyclerView);
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state updates the page, so dragging and settling frames leave it
        // unchanged. For example, after a fling that settles on the third item, currentPage
        // becomes 2.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            View snapped = this.snapHelper.findSnapView(this.layoutManager);
            this.pager.currentPage = this.layoutManager.getPosition(snapped);
        }
    }
}
