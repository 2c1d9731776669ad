package app.ui;

import android.view.View;

import androidx.interpolator.R;

import com.syneno.smart.ui.setting.TabletMyMenuSettingActivity;

/**
 * 태블릿 나의 메뉴 설정의 메뉴 선택 토글
 */
public class MenuToggleListener implements View.OnClickListener {
    public final TabletMyMenuSettingActivity activity;

    public MenuToggleListener(TabletMyMenuSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m("") + v.getTag() + R.m("") + activity.countCheckedMenus());
    }
}
