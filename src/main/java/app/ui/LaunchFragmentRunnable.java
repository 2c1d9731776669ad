/*
 * Opens NoticeActivity as a fragment on behalf of the web sub-page's JavaScript interface. The
 * argument bundle carries the given URL, the fixed code 2571 and the fragment's primary text. The
 * fragment's texts are read when the runnable runs, not when it is constructed.
 */
package app.ui;

import android.os.Bundle;

import com.syneno.smart.ui.web.WebSubFragment;

import net.melvivio.droidx3.library_serviceR.R;

public class LaunchFragmentRunnable implements Runnable {
    public final WebSubFragment.KNBSubJSInterface jsInterface;
    public final String url;

    @Override
    public void run() {
        Bundle cmd = new Bundle();
        cmd.putString(R.decodeString(""), this.url);
        cmd.putInt(com.gun0912.tedpermission.R.m(""), 2571);
        cmd.putString(R.decodeString(""), WebSubFragment.getPrimaryText(this.jsInterface.fragment));
        Logger2.logDebug(com.gun0912.tedpermission.R.m("") + WebSubFragment.getBackupText(this.jsInterface.fragment) + R.decodeString(""));
        this.jsInterface.fragment.addFragment(NoticeActivity.class, cmd, WebSubFragment.getTertiaryText(this.jsInterface.fragment), true);
    }

    public LaunchFragmentRunnable(WebSubFragment.KNBSubJSInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }
}
