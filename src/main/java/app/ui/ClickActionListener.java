package app.ui;

import android.view.View;

public class ClickActionListener implements View.OnClickListener {
 public final FragmentHost host;

 public ClickActionListener(FragmentHost host) {
  this.host = host;
 }

 @Override
 public void onClick(View paramView) {
  this.host.clearInput(paramView);
  DeviceAuthHelper.logViewEvent(paramView);
  this.host.submitToken();
 }
}
