package app;

import android.content.DialogInterface;

import androidx.interpolator.R;

import com.syneno.smart.ui.comm.BaseMainActivity;

import app.ui.DeviceAuthHelper;
import app.ui.Logger2;

/**
 * 메인 화면 설정/메뉴 정보 오류 알림의 확인 버튼: 앱을 종료한다.
 */
public class ViewCallback implements DialogInterface.OnClickListener {
    public final BaseMainActivity activity;

    public ViewCallback(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogEvent(dialog, which);
        Logger2.logDebug(R.m(""));
        activity.finish();
    }
}
