/*
 * Dialog button handler that, on the positive button only, builds a URL from the configured main
 * page URL and opens it externally through the host of the owning MyBankingFragment; other buttons
 * do nothing.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.R;

public class CertNameDialogListener implements DialogInterface.OnClickListener {
    public final LogoutClickListener2 owner;

    public CertNameDialogListener(LogoutClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogEvent(dialog, which);

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                String key = AppConfig4.getInstance().getMainPageUrl();
                String temp;
                // One of two separator strings goes before the number 1, chosen by whether the
                // main page URL already contains the first of them.
                if (key.contains(R.m(""))) {
                    temp = new StringBuilder().append(key).append(androidx.cardview.R.m("")).append(1).toString();
                } else {
                    temp = new StringBuilder().append(key).append(R.m("")).append(1).toString();
                }
                MyBankingFragment.getHostFrom(owner.fragment).openExternalUrl(temp);
                break;
            }
        }
    }
}
