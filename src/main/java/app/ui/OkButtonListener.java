package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ToggleButton;

import androidx.interpolator.R;

import com.syneno.smart.ui.setting.TabletMyMenuSettingActivity;

/**
 * 태블릿 나의 메뉴 설정의 확인 버튼: 선택한 메뉴를 저장하고 결과와 함께 닫는다.
 */
public class OkButtonListener implements View.OnClickListener {
    public final TabletMyMenuSettingActivity activity;

    public OkButtonListener(TabletMyMenuSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m("") + activity.countCheckedMenus());
        StringBuilder menuIds = new StringBuilder();
        for (int i = 0; i < activity.mGrid.getChildCount(); i++) {
            View item = activity.mGrid.getChildAt(i);
            if (item.getVisibility() == View.VISIBLE) {
                ToggleButton toggleButton = item.findViewById(com.syneno.csb.R.id.tb_MenuName);
                if (toggleButton.isChecked()) {
                    menuIds.append(activity.menuNodes.get((Integer) toggleButton.getTag()).title).append(R.m(""));
                }
            }
        }
        SecurePrefs.saveUserId(activity, menuIds.toString());
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
