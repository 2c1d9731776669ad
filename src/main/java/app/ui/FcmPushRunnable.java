/*
 * Routes one incoming FCM message to exactly one of two handlers. If the UB module recognises the
 * data map as its own push, the messaging service processes that map. Otherwise the message's data
 * goes to the FPMS SDK.
 */
package app.ui;

import com.google.firebase.messaging.RemoteMessage;
import com.seldanex.android.ubpay.mubmodule.UBModule;
import com.syneno.smart.ui.fpms.fcm.FcmMessagingService;

import java.util.Map;

import kr.co.cynenia.fpms.FPMSSdk;

public class FcmPushRunnable implements Runnable {
    public final FcmMessagingService proc;
    public final Map data;
    public final RemoteMessage remoteMessage;

    public FcmPushRunnable(FcmMessagingService fcmMessagingService, Map map, RemoteMessage remoteMessage) {
        this.proc = fcmMessagingService;
        this.data = map;
        this.remoteMessage = remoteMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (UBModule.getUBModule().checkUBpayPush(this.data)) {
            FcmMessagingService.processPushData(this.proc, this.data);
        } else {
            // The fallback reads the data from remoteMessage again instead of using the map that
            // was passed to the constructor.
            FPMSSdk.fromFCM(this.remoteMessage.getData());
        }
    }
}
