/*
 * Dialog handler for TabletMainActivity that logs every click. On the positive button it pops the
 * current fragment and takes the main page URL from AppConfig4. It appends a separator and the
 * value 1, then loads the result. Other buttons are only logged.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.R;

import com.syneno.smart.ui.main.TabletMainActivity;

public class TabletSessionClickListener implements DialogInterface.OnClickListener {
    public final TabletMainActivity activity;

    public TabletSessionClickListener(TabletMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.popFragmentAndHide();
                AppConfig4 config = AppConfig4.getInstance();
                String mainPageUrl = config.getMainPageUrl();
                // Whether the URL already contains the decoded marker decides which of the two
                // separators comes before the appended 1.
                if (mainPageUrl.contains(StringDecoder.decode(""))) {
                    mainPageUrl += R.m("") + 1;
                } else {
                    mainPageUrl += StringDecoder.decode("") + 1;
                }
                activity.loadPage(mainPageUrl, null, true);
                break;
        }
    }
}
