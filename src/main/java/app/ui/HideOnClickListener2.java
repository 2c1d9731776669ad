/*
 * Click handler that logs the click and hides the host's hint view with GONE, which also frees its
 * layout space.
 */
package app.ui;

import android.view.View;

public class HideOnClickListener2 implements View.OnClickListener {
 public final EditableFragment host;

 public HideOnClickListener2(EditableFragment host) {
  this.host = host;
 }

 @Override
 public void onClick(View paramView) {
  DeviceAuthHelper.logViewEvent(paramView);
  this.host.hintView.setVisibility(View.GONE);
 }
}
