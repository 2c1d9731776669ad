/*
 * Moves a RecyclerView in CertSignFragment forward by one item on click. It reads the holder's
 * currentPosition and the adapter's item count, logs both, and smooth-scrolls to the next position
 * unless the last item is already current.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordara.xsafe.R;
import com.syneno.smart.comm.etc.RealPathUtil;

public class NextItemClickListener implements View.OnClickListener {
    public final CertSignFragment holder;
    public final RecyclerView recyclerView;

    public NextItemClickListener(CertSignFragment holder, RecyclerView recyclerView) {
        this.holder = holder;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);

        int itemCount = recyclerView.getAdapter().getItemCount();
        Logger2.logDebug(RealPathUtil.decodeXor("") + holder.currentPosition + R.m("") + itemCount);

        // With 4 items, position 2 scrolls to 3, while position 3 stays put.
        if (holder.currentPosition < itemCount - 1) {
            Logger2.logDebug(RealPathUtil.decodeXor(""));
            recyclerView.smoothScrollToPosition(holder.currentPosition + 1);
        }
    }
}
