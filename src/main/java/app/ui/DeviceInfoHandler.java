/*
 * Callback object for IntroActivity's device-information step. deviceInfo reads a message from the
 * activity's deviceInfoManager on the calling thread and posts a JsonResponseHandler carrying that
 * message and the result flag to the UI thread. The other two methods show a confirm dialog about
 * the agent and open a page picked by the device's telecom value.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.R;

import com.syneno.smart.ui.main.IntroActivity;
import com.nice.nicecertmanager.utils.DeviceInfoCb;

public class DeviceInfoHandler implements DeviceInfoCb {
    public final IntroActivity activity;

    public void deviceInfo(boolean chkIpFileResultCode) {
        String errMsg = activity.deviceInfoManager.getDeviceInfo();

        // Posting through runOnUiThread lets the handler touch the activity's views whatever
        // thread deviceInfo was called on.
        Runnable mRunnable = new JsonResponseHandler(this, chkIpFileResultCode, errMsg);
        activity.runOnUiThread(mRunnable);
    }

    public void showInstallAgentDialog() {
        // The confirm button's listener gets this handler, so it can reach the activity again.
        ConfirmDialogListener okListener = new ConfirmDialogListener(this);
        AlertHelper2.showConfirm(activity.activityContext, activity.getResourceString(com.syneno.csb.R.string.default_alert_title), activity.getResourceString(com.syneno.csb.R.string.block_agent_not_install_app), okListener);
    }

    // opens a telecom-specific URI, chosen by the device's telecom value
    public void openCarrierPage() {
        Intent intent = new Intent(R.m(""));
        Logger2.logErrorTag(new StringBuilder().insert(0, HttpClientHelper.decode("")).append(activity.deviceInfoManager.getTelecom()).toString());

        // Each match starts the intent with request code 515; if the telecom value matches none of
        // the three constants, no activity is started.
        if (R.m("").equals(activity.deviceInfoManager.getTelecom())) {
            intent.setData(Uri.parse(HttpClientHelper.decode("")));
            activity.startActivityForResult(intent, 515);

        } else if (R.m("").equals(activity.deviceInfoManager.getTelecom())) {
            intent.setData(Uri.parse(HttpClientHelper.decode("")));
            activity.startActivityForResult(intent, 515);

        } else if (R.m("").equals(activity.deviceInfoManager.getTelecom())) {
            intent.setData(Uri.parse(HttpClientHelper.decode("")));
            activity.startActivityForResult(intent, 515);
        }
    }

    public DeviceInfoHandler(IntroActivity activity) {
        this.activity = activity;
    }
}
