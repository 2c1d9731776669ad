/*
 * Shows a screen where the user picks widgets. It reads a stored list of selected row indices and
 * builds twelve toggle rows from a string array and numbered image resources. Rows whose index
 * appears in that list start checked. The close button, the save button and each toggle get
 * listeners built with this activity, and countCheckedWidgets counts the current selection from
 * the grid.
 */
package com.syneno.smart.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.AppUtils;
import app.ui.DeviceAuthHelper;
import app.ui.Logger2;
import app.ui.SecurePrefs;
import app.ui.WidgetApplyClickListener;
import app.ui.WidgetSelectListener;
import app.ui.WidgetSettingCloseListener;

public class WidgetSettingActivity extends BaseActivity {
    public GridLayout widgetGrid;

    //*************************************************************************************************
    //  override function
    //*************************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_widget_setting);

        TextView btnBack = (TextView) findViewById(R.id.tv_Close);
        // The close and save buttons are optional in the layout; a missing view simply gets no
        // listener.
        if (btnBack != null)
            btnBack.setOnClickListener(new WidgetSettingCloseListener(this));

        TextView btnSave = (TextView) findViewById(R.id.tv_Save);
        if (btnSave != null)
            btnSave.setOnClickListener(new WidgetApplyClickListener(this));

        widgetGrid = (GridLayout) findViewById(R.id.gl_WidgetList);

        /// 선택된 위젯 리스트 조회
        String strList = SecurePrefs.readSecret(this, androidx.core.R.m(""));
        List<Integer> widgetStatList = new ArrayList<>(4);

        // Every token of the stored string must be a decimal integer; otherwise Integer.parseInt
        // throws and onCreate fails.
        for(String cmd : strList.split(androidx.loader.R.m(""))) {
            int id = Integer.parseInt(cmd);
            widgetStatList.add(id);
        }

        /// 위젯 리스트에 데이터 표시
        String nameList[] = getResources().getStringArray(R.array.widget_service_name);

        // Exactly twelve rows are built, so the name array must hold at least twelve entries or
        // the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 12; ++i) {
            View row_widget = LayoutInflater.from(this).inflate(R.layout.row_widget_menu, widgetGrid, false);
            ToggleButton tbWidgetName = (ToggleButton) row_widget.findViewById(R.id.tb_WidgetMenuName);

            tbWidgetName.setTextOn(nameList[i]);
            tbWidgetName.setTextOff(nameList[i]);
            tbWidgetName.setChecked(false); // 일단 데이터 없음 상태로 초기화
            tbWidgetName.setTag(i);

            /// Add Image
            String widgetImg = String.format(
                    Locale.US,
                    androidx.core.R.m(""),
                    (i + 1));
            // The image name is formatted from the one-based row number, so row 0 looks up image
            // 1. A lookup result of zero or less leaves the toggle without an image.
            int resImg = AppUtils.findResourceId(this, widgetImg);
            Logger2.logDebug(androidx.loader.R.m("") + resImg + androidx.core.R.m(""));
            if (resImg > 0)
                tbWidgetName.setCompoundDrawablesWithIntrinsicBounds(0, resImg, 0, 0);

            // 리스트중 선택된 이미지 표시
            for(int j = 0; j < widgetStatList.size(); ++j) {
                // Stored values are zero-based row indices, compared here by unboxing. A stored 3
                // checks the fourth row, and values outside 0 to 11 match no row.
                if (i == widgetStatList.get(j)) {
                    tbWidgetName.setChecked(true);
                    break;
                }
            }

            // The row and its toggle both carry index i as their tag, so the index can be read
            // from either view.
            row_widget.setTag(i);                                                                       // 화면 인덱스 지정
            tbWidgetName.setOnClickListener(new WidgetSelectListener(this));
            widgetGrid.addView(row_widget);
        }

        DeviceAuthHelper.logScreenLayout(this, getScreenName(), 200);
        Logger2.logDebug(androidx.loader.R.m(""));
    }

    //*************************************************************************************************
    //  support/event  function
    //*************************************************************************************************

    public int countCheckedWidgets() {
        int count = 0;

        for (int i = 0; i < widgetGrid.getChildCount(); ++i) {
            View childView = widgetGrid.getChildAt(i);

            // Hidden rows are skipped even when they are checked, so the count covers only visible
            // toggles.
            if (childView.getVisibility() == View.VISIBLE) {
                ToggleButton tbWidgetName = (ToggleButton) childView.findViewById(R.id.tb_WidgetMenuName);

                if (tbWidgetName.isChecked()) {
                    ++count;
                }
            }
        }

        return count;
    }

    //*************************************************************************************************
    //  Getter/Setter
    //*************************************************************************************************

    public static Context contextOf(WidgetSettingActivity instance) {
        return instance.context;
    }

    /**
     * Returns the same inherited context field as contextOf.
     */
    public static Context contextFrom(WidgetSettingActivity instance) {
        return instance.context;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
