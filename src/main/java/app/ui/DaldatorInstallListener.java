package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 달다토르 미설치 안내의 확인 버튼: 스토어의 달다토르 설치 화면을 연다.
 */
public class DaldatorInstallListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public DaldatorInstallListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DeviceAuthHelper.logDialogEvent(dialogInterface, which);
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.daldator")));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.daldator")));
        }
    }
}
