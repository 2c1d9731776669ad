/*
 * When the positive button is pressed, builds a URL from the configured main page URL and loads it
 * in the main activity. Every click is logged, and other buttons do nothing more.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.main.MainActivity;

import kr.co.cynenia.fpms.R;

public class PushBoxConfirmListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public PushBoxConfirmListener(MainActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        Logger2.logDebug(PushBoxCommander.decodeString(""));

        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppConfig4 config = AppConfig4.getInstance();
            String mainPageUrl = config.getMainPageUrl();
            String targetUrl;
            // The suffix appended depends on whether the main page URL already contains a fixed
            // substring. Both branches append the number 1 at the end, after their own fixed
            // suffix.
            if (mainPageUrl.contains(R.m("")))
                targetUrl = mainPageUrl + PushBoxCommander.decodeString("") + 1;
            else
                targetUrl = mainPageUrl + R.m("") + 1;
            activity.loadPage(targetUrl, null, true);
        }
    }
}
