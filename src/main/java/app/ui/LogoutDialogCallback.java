package app.ui;

import android.content.DialogInterface;

import androidx.interpolator.R;

/**
 * 로그아웃 확인창: 확인을 누르면 메인 화면이 로그아웃한다.
 */
public class LogoutDialogCallback implements DialogInterface.OnClickListener {
    public final LogoutClickListener host;

    public LogoutDialogCallback(LogoutClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogEvent(dialog, which);
        Logger2.logDebug(R.m(""));
        if (which == DialogInterface.BUTTON_POSITIVE) {
            host.activity.logout();
        }
    }
}
