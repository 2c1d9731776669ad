/*
 * Runnable that builds a device id from the sub-interface's context, puts a fixed prefix before it
 * and a fixed suffix after it to form a script, logs that script and runs it through the
 * interface's bridge.
 */
package app.ui;

import com.syneno.smart.ui.web.NoticePopupActivity;

import io.fabric.sdk.android.R;

public class NoticeRunnable implements Runnable {

    public final NoticePopupActivity.KNBSubJSInterface subs;

    public NoticeRunnable(NoticePopupActivity.KNBSubJSInterface jsInterface) {
        this.subs = jsInterface;
    }

    @Override
    public void run() {
        String compressedProfile = DeviceAuthHelper.buildDeviceId(subs.context);
        String postData = new StringBuilder().insert(0, androidx.cardview.R.m("")).append(compressedProfile).append(R.m("")).toString();
        Logger2.logDebug(postData);
        subs.bridge.runScript(postData);
    }
}
