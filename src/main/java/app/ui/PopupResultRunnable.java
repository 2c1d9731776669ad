/*
 * Returns a result string from the notice popup activity to the activity that started it. The data
 * goes into the popup's own intent, which is set as an OK result, and the popup then finishes
 * without a transition animation.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.print.R;

import com.syneno.smart.ui.web.NoticePopupActivity;

public class PopupResultRunnable implements Runnable {

    public final NoticePopupActivity.KNBSubJSInterface jsInterface;
    public final String resultData;

    public PopupResultRunnable(NoticePopupActivity.KNBSubJSInterface _inf, String _data) {
        jsInterface = _inf;
        resultData = _data;
    }

    @Override
    public void run() {
        Intent intent = jsInterface.activity.getIntent();
        intent.putExtra(R.m(""), resultData);
        jsInterface.activity.setResult(Activity.RESULT_OK, intent);
        jsInterface.activity.finish();
        // Passing 0,0 right after finish() turns off the closing animation.
        jsInterface.activity.overridePendingTransition(0,0);
    }

}
