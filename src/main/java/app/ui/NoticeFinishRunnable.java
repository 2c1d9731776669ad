/*
 * Closes the NoticePopupActivity reached through the JS interface, returning RESULT_CANCELED with
 * the activity's own starting intent as result data.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.syneno.smart.ui.web.NoticePopupActivity;

public class NoticeFinishRunnable implements Runnable {

    public final NoticePopupActivity.KNBSubJSInterface jsInterface;

    public NoticeFinishRunnable(NoticePopupActivity.KNBSubJSInterface sub) {
        this.jsInterface = sub;
    }

    @Override
    public void run() {
        Intent intent = jsInterface.activity.getIntent();
        jsInterface.activity.setResult(Activity.RESULT_CANCELED, intent);
        jsInterface.activity.finish();
        // Zero for both animations removes the closing transition; the call comes right after
        // finish.
        jsInterface.activity.overridePendingTransition(0, 0);
    }
}
