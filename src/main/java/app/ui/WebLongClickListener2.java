/*
 * Long-click handler that logs the event and returns true, which consumes the long press so no
 * default long-click handling follows.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.web.WebSubActivity;

public class WebLongClickListener2 implements View.OnLongClickListener {
 public final WebSubActivity activity;

 public WebLongClickListener2(WebSubActivity activity) {
  this.activity = activity;
 }

 @Override
 public boolean onLongClick(View paramView) {
  DeviceAuthHelper.logViewEvent(paramView);
  return true;
 }
}
