/*
 * Click handler that smoothly scrolls the recycler view to the item just before the holder's
 * currentPosition. For example, position 3 scrolls to item 2.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.R;

public class ScrollToTopClickListener implements View.OnClickListener {
    public final RecyclerView recyclerView;
    public final CertSignFragment holder;

    public ScrollToTopClickListener(CertSignFragment holder, RecyclerView recyclerView) {
        this.holder = holder;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m("") + holder.currentPosition);
        // The guard keeps the target index at 0 or above; at position 0 or below nothing scrolls.
        if (holder.currentPosition > 0) {
            Logger2.logDebug(androidx.multidex.R.m(""));
            recyclerView.smoothScrollToPosition(holder.currentPosition - 1);
        }
    }
}
