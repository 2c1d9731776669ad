/*
 * Long-click listener that always returns true, so any long press on a view it is attached to is
 * reported as handled and triggers nothing else.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.comm.BaseMainActivity;

public class LongClickConsumer implements View.OnLongClickListener {
    public final BaseMainActivity activity;

    @Override
    public boolean onLongClick(View view) {
        return true;
    }

    public LongClickConsumer(BaseMainActivity activity) {
        this.activity = activity;
    }
}
