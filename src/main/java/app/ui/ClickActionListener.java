/*
 * Click handler that hides the keyboard for the clicked view, logs the click, then asks the host
 * fragment to show its main screen.
 */
package app.ui;

import android.view.View;

public class ClickActionListener implements View.OnClickListener {
 public final OrderTokenFragment host;

 public ClickActionListener(OrderTokenFragment host) {
  this.host = host;
 }

 @Override
 public void onClick(View paramView) {
  this.host.hideKeyboard(paramView);
  DeviceAuthHelper.logViewEvent(paramView);
  this.host.showMain();
 }
}
