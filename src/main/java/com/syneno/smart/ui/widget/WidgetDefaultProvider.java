package com.syneno.smart.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.syneno.csb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.AppUtils;
import app.ui.Logger2;
import app.ui.SecurePrefs;

/**
 * Home-screen widget: shows the menus picked in {@link WidgetSettingActivity} (at most four), each of which
 * opens the app, and a button that opens the picker again.
 */
public class WidgetDefaultProvider extends AppWidgetProvider {

    private static final int[] MENU_VIEWS = {
            R.id.tv_WidgetMenu1, R.id.tv_WidgetMenu2, R.id.tv_WidgetMenu3, R.id.tv_WidgetMenu4
    };

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        String[] nameList = context.getResources().getStringArray(R.array.widget_service_name);
        List<Integer> selected = readSelection(context, nameList.length);

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_default);

            for (int slot = 0; slot < MENU_VIEWS.length; ++slot) {
                if (slot >= selected.size()) {
                    views.setViewVisibility(MENU_VIEWS[slot], View.GONE);
                    continue;
                }
                int index = selected.get(slot);
                views.setViewVisibility(MENU_VIEWS[slot], View.VISIBLE);
                views.setTextViewText(MENU_VIEWS[slot], nameList[index]);

                String widgetImg = String.format(Locale.US, androidx.core.R.m(""), (index + 1));
                int resImg = AppUtils.findResourceId(context, widgetImg);
                if (resImg > 0) {
                    views.setTextViewCompoundDrawables(MENU_VIEWS[slot], 0, resImg, 0, 0);
                }
                views.setOnClickPendingIntent(MENU_VIEWS[slot], openApp(context, slot));
            }

            Intent setting = new Intent(context, WidgetSettingActivity.class);
            setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            views.setOnClickPendingIntent(R.id.iv_WidgetSetting, PendingIntent.getActivity(context,
                    MENU_VIEWS.length, setting, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        Logger2.logDebug(androidx.loader.R.m("") + selected.size());
    }

    /** The widget indexes saved by the settings screen, in the form that screen reads them. */
    private static List<Integer> readSelection(Context context, int count) {
        List<Integer> selected = new ArrayList<>(4);
        String strList = SecurePrefs.readSecret(context, androidx.core.R.m(""));
        for (String cmd : strList.split(androidx.loader.R.m(""))) {
            try {
                int id = Integer.parseInt(cmd.trim());
                if (id >= 0 && id < count && selected.size() < MENU_VIEWS.length) {
                    selected.add(id);
                }
            } catch (NumberFormatException e) {
                Logger2.logErrorTag(androidx.loader.R.m("") + e.getLocalizedMessage());
            }
        }
        return selected;
    }

    private static PendingIntent openApp(Context context, int slot) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN);
            launch.setPackage(context.getPackageName());
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, slot, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
