package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;

import com.syneno.csb.R;
import com.syneno.smart.ui.widget.WidgetDefaultProvider;
import com.syneno.smart.ui.widget.WidgetSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** S14: the widget picker shows the saved choice, saves a new one and refreshes the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private static void saveChoice(Context context, String value) {
        // the picker and the provider read the choice under the app's (hidden) preference name and key
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", value).commit();
    }

    @Test
    public void pickerSavesChoiceAndWidgetShowsIt() {
        Context context = RuntimeEnvironment.getApplication();
        saveChoice(context, "0123");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(WidgetDefaultProvider.class, R.layout.widget_default);

        WidgetSettingActivity picker = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        androidx.gridlayout.widget.GridLayout grid = picker.widgetGrid;
        assertEquals(12, grid.getChildCount());
        assertEquals(4, picker.countCheckedWidgets());

        // a fifth pick is refused, then the save button stores the four and updates the widget
        ToggleButton fifth = (ToggleButton) grid.getChildAt(5).findViewById(R.id.tb_WidgetMenuName);
        fifth.performClick();
        assertEquals(4, picker.countCheckedWidgets());
        picker.findViewById(R.id.tv_Save).performClick();
        assertTrue(picker.isFinishing());

        View widget = widgets.getViewFor(widgetId);
        assertEquals("widget_service_name 1", ((TextView) widget.findViewById(R.id.tv_WidgetMenu1)).getText().toString());
        assertEquals("widget_service_name 4", ((TextView) widget.findViewById(R.id.tv_WidgetMenu4)).getText().toString());
    }

    @Test
    public void widgetHidesSlotsWithoutChoice() {
        Context context = RuntimeEnvironment.getApplication();
        saveChoice(context, "7");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(WidgetDefaultProvider.class, R.layout.widget_default);
        new WidgetDefaultProvider().onUpdate(context, AppWidgetManager.getInstance(context), new int[]{widgetId});

        View widget = widgets.getViewFor(widgetId);
        assertEquals("widget_service_name 8", ((TextView) widget.findViewById(R.id.tv_WidgetMenu1)).getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.tv_WidgetMenu2).getVisibility());
    }

    @Test
    public void pickerRefusesFewerThanFour() {
        Context context = RuntimeEnvironment.getApplication();
        saveChoice(context, "01");
        WidgetSettingActivity picker = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        picker.findViewById(R.id.tv_Save).performClick();
        assertTrue(!picker.isFinishing());
    }
}
