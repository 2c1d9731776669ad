/*
 * Click listener that logs the tapped view through DeviceAuthHelper and then finishes the owning
 * WidgetSettingActivity, closing that screen.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.widget.WidgetSettingActivity;

public class WidgetSettingCloseListener implements View.OnClickListener {
   public final WidgetSettingActivity owner;
   
   public WidgetSettingCloseListener(WidgetSettingActivity activity) {
      owner = activity;
   }
   
   @Override
   public void onClick(View view) {
      DeviceAuthHelper.logViewEvent(view);
      owner.finish();
   }
}
