/*
 * Runnable that starts UBpay from intent data. It gets the shared UBModule, sets its package name,
 * initializes it with the activity's context, and only then calls startUBpayWithIntent with
 * request code 123.
 */
package app.ui;

import android.app.Activity;

import com.seldanex.android.ubpay.mubmodule.UBModule;
import com.syneno.smart.ui.main.MainActivity;
import com.dalleria.oms.R;

public class UbpayLaunchRunnable implements Runnable {
 public final MainActivity activity;
 public final String intentData;

 public UbpayLaunchRunnable(MainActivity activity, String intentData) {
  this.activity = activity;
  this.intentData = intentData;
 }

 @Override
 public void run() {
  UBModule uBModule = UBModule.getUBModule();
  uBModule.setPackageName(R.m(""));
  uBModule.initModule(MainActivity.getContext(this.activity));
  uBModule.startUBpayWithIntent(MainActivity.getHostActivity(this.activity), 123, 0, this.intentData);
 }
}
