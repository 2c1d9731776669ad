/*
 * Finishes the main activity whichever dialog button is clicked, without logging the click as the
 * tablet listener does.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.MainActivity;

// 앱 종료
public class FinishActivityListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public FinishActivityListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
