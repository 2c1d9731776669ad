/*
 * Click listener for widget toggle buttons in WidgetSettingActivity that limits how many can be
 * checked.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.syneno.csb.R;
import com.syneno.smart.ui.widget.WidgetSettingActivity;

public class WidgetSelectListener implements View.OnClickListener {

  public final WidgetSettingActivity activity;


  public WidgetSelectListener(WidgetSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    DeviceAuthHelper.logViewEvent(v);

    // A ToggleButton changes its checked state before onClick runs, so the count already includes
    // this click. For example, checking a fifth widget gives 5, which exceeds 4, so that button is
    // unchecked and a toast is shown.
    int count = this.activity.countCheckedWidgets();
    if (count > 4) {
      ((ToggleButton) v).setChecked(false);
      Toast.makeText(this.activity, this.activity.getResourceString(R.string.widget_setting_max_select), Toast.LENGTH_SHORT).show();
    }
  }
}
