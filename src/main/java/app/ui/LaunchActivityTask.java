/*
 * Runnable that puts its string value and the fixed code 2571 into a Bundle and asks the shared
 * KNBJSInterface app controller to launch NoticeActivity with it.
 */
package app.ui;

import android.os.Bundle;

import com.syneno.smart.ui.web.KNBJSInterface;
import com.samsung.android.authfw.pass.sdk.R;

public class LaunchActivityTask implements Runnable {

    public final KNBJSInterface bridge;
    public final String value;

    @Override
    public void run() {
        Bundle data = new Bundle();
        data.putString(R.m(""), this.value);
        data.putInt(com.gun0912.tedpermission.R.m(""), 2571);
        KNBJSInterface.appController.launchFragment(NoticeActivity.class, data);
    }

    public LaunchActivityTask(KNBJSInterface bridge, String value) {
        this.bridge = bridge;
        this.value = value;
    }
}
