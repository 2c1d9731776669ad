/*
 * Dialog button handler for the intro screen that logs the click, dismisses the intro, and then
 * starts the main screen, in that order.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroDialogListener implements DialogInterface.OnClickListener {
 public final IntroActivity activity;

 public IntroDialogListener(IntroActivity activity) {
  this.activity = activity;
 }

 @Override
 public void onClick(DialogInterface paramDialogInterface, int paramInt) {
  DeviceAuthHelper.logDialogClick(paramDialogInterface, paramInt);
  this.activity.dismissIntro();
  this.activity.startMain();
 }
}
