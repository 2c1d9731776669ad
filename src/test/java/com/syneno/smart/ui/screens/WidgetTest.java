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

/** The widget picker shows the saved choice, saves a new one and refreshes the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private static void saveChoice(Context context, String value) {
        // the picker and the provider read the choice under the app's (hidden) preference name and key
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", value).commit();
    }

    @Test
    public void pickerSavesChoiceAndWidgetShowsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // picks 10 and 11 as saved: the hidden separator splits the stored ids into single digits
        saveChoice(context, "1011");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(WidgetDefaultProvider.class, R.layout.widget_default);

        WidgetSettingActivity picker = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        androidx.gridlayout.widget.GridLayout grid = picker.widgetGrid;
        assertEquals(12, grid.getChildCount());
        assertEquals(2, picker.countCheckedWidgets());
        assertTrue(((ToggleButton) grid.getChildAt(0).findViewById(R.id.tb_WidgetMenuName)).isChecked());
        assertTrue(((ToggleButton) grid.getChildAt(1).findViewById(R.id.tb_WidgetMenuName)).isChecked());

        // two more picks make four; a fifth is refused, then the save button stores them and updates the widget
        for (int i : new int[] {5, 6, 7}) {
            ((ToggleButton) grid.getChildAt(i).findViewById(R.id.tb_WidgetMenuName)).performClick();
        }
        assertEquals(4, picker.countCheckedWidgets());
        picker.findViewById(R.id.tv_Save).performClick();
        assertTrue(picker.isFinishing());

        View widget = widgets.getViewFor(widgetId);
        assertEquals("widget_service_name 1", ((TextView) widget.findViewById(R.id.tv_WidgetMenu1)).getText().toString());
        assertEquals("widget_service_name 7", ((TextView) widget.findViewById(R.id.tv_WidgetMenu4)).getText().toString());
    }

    @Test
    public void widgetHidesSlotsWithoutChoice() {
        Context context = RuntimeEnvironment.getApplication();
        // pick 11 alone comes back as pick 1 twice (hidden separator), so two slots show and the rest hide
        saveChoice(context, "11");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(WidgetDefaultProvider.class, R.layout.widget_default);
        new WidgetDefaultProvider().onUpdate(context, AppWidgetManager.getInstance(context), new int[]{widgetId});

        View widget = widgets.getViewFor(widgetId);
        assertEquals("widget_service_name 2", ((TextView) widget.findViewById(R.id.tv_WidgetMenu1)).getText().toString());
        assertEquals("widget_service_name 2", ((TextView) widget.findViewById(R.id.tv_WidgetMenu2)).getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.tv_WidgetMenu3).getVisibility());
    }

    @Test
    public void pickerRefusesFewerThanFour() {
        Context context = RuntimeEnvironment.getApplication();
        saveChoice(context, "10");
        WidgetSettingActivity picker = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        picker.findViewById(R.id.tv_Save).performClick();
        assertTrue(!picker.isFinishing());
    }
}
