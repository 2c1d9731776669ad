/*
 * Click handler for a CustomAlertDialog. It logs the click and, when it was given a non-blank
 * page, dismisses the dialog, has the hosting MainActivity load that page and then logs the screen
 * layout for the resulting page name.
 */
package app.ui;

import android.view.View;

import androidx.asynclayoutinflater.R;

import com.syneno.smart.ui.main.MainActivity;

public class DialogClickListener implements View.OnClickListener {

    public final CustomAlertDialog dialog;
    public final String text;

    public DialogClickListener(CustomAlertDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        Logger2.logDebug(com.google.android.material.R.m(""));

        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(text).toString());

        // A null or whitespace-only text leaves the dialog open. dialog.context must be a
        // MainActivity, or the casts below throw ClassCastException.
        if (text != null && !text.trim().equals("")) {
            dialog.dismiss();
            ((MainActivity) dialog.context).loadPage(text.trim(), null, true);
            DeviceAuthHelper.logScreenLayout(((MainActivity) dialog.context), ((MainActivity) dialog.context).getPageName(), 1000);

            Logger2.logDebug(com.google.android.material.R.m(""));
        }
    }
}
