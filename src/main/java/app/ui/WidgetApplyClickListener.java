/*
 * Applies the widget selection made in WidgetSettingActivity. With at least four checked items, it
 * joins the tags of the checked toggles into one string, saves it, refreshes each placed
 * WidgetDefaultProvider widget and closes the screen. With fewer, it shows an alert and keeps the
 * screen open.
 */
package app.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.ToggleButton;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.web.ResponseToWebview;
import com.syneno.smart.ui.widget.WidgetDefaultProvider;
import com.syneno.smart.ui.widget.WidgetSettingActivity;

public class WidgetApplyClickListener implements View.OnClickListener {
    public final WidgetSettingActivity activity;
    
    public WidgetApplyClickListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        int checkedCount = activity.countCheckedWidgets();
        
        // The minimum is four; for example, three checked items show the alert and nothing is
        // saved.
        if(checkedCount < 4) {
            // Less than 4 items selected. Apply canceled.
            AlertHelper.showMessage(activity, activity.getResourceString(R.string.default_alert_title),
                    activity.getResourceString(R.string.widget_setting_min_select));
        } else {
            StringBuilder widgetIds = new StringBuilder();
            
            for (int i = 0; i < activity.widgetGrid.getChildCount(); i++) {
                View item = activity.widgetGrid.getChildAt(i);
                // Hidden grid items are skipped even when their toggle is checked.
                if(item.getVisibility() == View.VISIBLE) {
                    ToggleButton toggleButton = item.findViewById(R.id.tb_WidgetMenuName);
                    if(toggleButton.isChecked()) {
                        // Each tag is followed by the separator from
                        // ResponseToWebview.unscrambleText, so tags A and B produce A, separator,
                        // B, separator, ending with a trailing separator.
                        widgetIds.append(toggleButton.getTag())
                                .append(ResponseToWebview.unscrambleText(""));
                    }
                }
            }
            
            // Store selected widgets
            SecurePrefs.saveUserId(activity, widgetIds.toString());
            
            // Update widgets
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
                    activity.getApplication());
            int[] widgetIdArray = appWidgetManager.getAppWidgetIds(
                    new ComponentName(activity.getApplication(), WidgetDefaultProvider.class));
            
            // onUpdate is called directly on a new provider instance only when at least one widget
            // of that provider is placed.
            if (widgetIdArray != null && widgetIdArray.length != 0) {
                new WidgetDefaultProvider().onUpdate(
                        WidgetSettingActivity.contextFrom(activity),
                        AppWidgetManager.getInstance(WidgetSettingActivity.contextOf(activity)),
                        widgetIdArray);
            }
            
            activity.finish();
        }
    }
}
