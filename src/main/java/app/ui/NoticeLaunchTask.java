/*
 * Runnable that puts the data string and the fixed integer 2571 into a new Bundle, then asks the
 * JS interface's host to launch NoticeActivity with it. A fresh Bundle is built on every run, so
 * repeated runs send identical contents.
 */
package app.ui;

import android.os.Bundle;

import com.crashlytics.android.beta.R;
import com.syneno.smart.ui.web.NoticePopupActivity;

public class NoticeLaunchTask implements Runnable {

    public final NoticePopupActivity.KNBSubJSInterface jsInterface;
    public final String data;

    @Override
    public void run() {
        Bundle b = new Bundle();
        b.putString(R.m(""), data);

        b.putInt(androidx.percentlayout.R.m(""), 2571);
        jsInterface.host.launchFragment(NoticeActivity.class, b);
    }

    public NoticeLaunchTask(NoticePopupActivity.KNBSubJSInterface jsInterface, String data) {
        this.jsInterface = jsInterface;
        this.data = data;
    }
}
