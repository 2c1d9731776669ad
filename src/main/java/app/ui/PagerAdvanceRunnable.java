package app.ui;

import com.google.zxing.client.android.R;
import com.syneno.smart.ui.main.MainActivity;

/**
 * Advances the main activity's page index by one, wrapping to 0 after the last page, logs the new
 * index together with the page count, and scrolls the pager there with animation.
 */
public class PagerAdvanceRunnable implements Runnable {
    public final UiTimerTask task;

    @Override // java.lang.Runnable
    public void run() {
        // advance to the next page, wrapping around after the last one
        if (MainActivity.getCurrentIndex(this.task.activity) == MainActivity.getPages(this.task.activity).length - 1) {
            MainActivity.setCurrentIndex(this.task.activity, 0);
        } else {
            MainActivity.setCurrentIndex(this.task.activity, MainActivity.getCurrentIndex(this.task.activity) + 1);
        }
        Logger2.logDebug(new StringBuilder().insert(0, me.dm7.barcodescanner.core.R.m("")).append(MainActivity.getCurrentIndex(this.task.activity)).append(R.m("")).append(MainActivity.getPages(this.task.activity).length).toString());
        // The index is stored in the activity before the pager moves, so the pager and the stored
        // index stay in step.
        this.task.activity.pager.setCurrentItem(MainActivity.getCurrentIndex(this.task.activity), true);
    }

    public PagerAdvanceRunnable(UiTimerTask task) {
        this.task = task;
    }
}
