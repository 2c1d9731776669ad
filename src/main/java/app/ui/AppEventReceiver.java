/*
 * Broadcast receiver tied to one application object: every broadcast it receives calls
 * KNBApplication.markReceived with true for that application and then writes an info log line.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syneno.smart.comm.KNBApplication;

public class AppEventReceiver extends BroadcastReceiver {
    public final KNBApplication application;

    public AppEventReceiver(KNBApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KNBApplication.markReceived(application, true);
        Logger2.logInfo(JsonResponseBase.decodeXor(""));
    }
}
