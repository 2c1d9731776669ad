/*
 * Handler that turns a result code delivered as Message.what into a log text and an error code,
 * then starts a UBpay flow or shows an alert. The codes 0 and -2147483646 each pick their own
 * message prefix and error code, and every other code shares a third pair. When the error code
 * equals a fixed value, the owner's value decides the call, and both calls use request code 123
 * and the owner's URL.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.percentlayout.R;

public class QrMessageHandler extends Handler {
 public final PushTokenSyncRunnable owner;

 public QrMessageHandler(PushTokenSyncRunnable owner) {
  this.owner = owner;
 }

 @Override
 public void handleMessage(Message paramMessage) {
   super.handleMessage(paramMessage);
   String msg = "", error_code = "";
   if (paramMessage.what == 0) {
     msg = androidx.print.R.m("") + String.format(R.m(""), new Object[] { Integer.valueOf(paramMessage.what) });
     error_code = androidx.print.R.m("");
   } else if (paramMessage.what == -2147483646) {
     msg = R.m("") + String.format(androidx.print.R.m(""), new Object[] { Integer.valueOf(paramMessage.what) });
     error_code = R.m("");
   } else {
     msg = androidx.print.R.m("") + String.format(R.m(""), new Object[] { Integer.valueOf(paramMessage.what) });
     error_code = androidx.print.R.m("");
   }
   Logger2.logDebug(R.m("") + msg);

   // When value is not the fixed QR marker, it is parsed with Integer.parseInt, so a non-numeric
   // value such as "abc" throws NumberFormatException here.
   if (error_code.equals(androidx.print.R.m(""))) {
     if (this.owner.value.equals(R.m("")))
       this.owner.jsInterface.ubModule.startUBpayQrReader((Activity) this.owner.jsInterface.context, 123, "", this.owner.url);
     else
       this.owner.jsInterface.ubModule.startUBpay((Activity) this.owner.jsInterface.context, 123, Integer.parseInt(this.owner.value), "", this.owner.url);
   } else
     AlertHelper2.showMessage(this.owner.jsInterface.context, this.owner.jsInterface.context.getString(com.syneno.csb.R.string.default_alert_title), androidx.print.R.m(""));
 }
}
