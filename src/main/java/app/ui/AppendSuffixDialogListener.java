/*
 * Handles the main activity's dialog button. On the positive button it reloads the configured main
 * page with a suffix. The suffix is one of two strings, picked by whether the URL already contains
 * a given string, and is followed by the digit 1.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.android.gms.tasks.R;
import com.syneno.smart.ui.main.MainActivity;

public class AppendSuffixDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity owner;

    public AppendSuffixDialogListener(MainActivity mainActivity) {
        this.owner = mainActivity;
    }

    @Override  // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves the page as it is.
        if (which == -1) {
            String mainPageUrl = AppConfig4.getInstance().getMainPageUrl();
            if (mainPageUrl.contains(R.m(""))) {
                mainPageUrl = mainPageUrl + com.google.android.material.R.m("") + 1;
            } else {
                mainPageUrl = mainPageUrl + R.m("") + 1;
            }
            MainActivity mainActivity = this.owner;
            mainActivity.loadPage(mainPageUrl, null, true);
        }
    }
}
