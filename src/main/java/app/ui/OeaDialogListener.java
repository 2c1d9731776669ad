/*
 * Dialog button listener bound to an ErrorAlertRunnable; onClick does nothing for any button.
 */
package app.ui;

import android.content.DialogInterface;

public class OeaDialogListener implements DialogInterface.OnClickListener {
    public final ErrorAlertRunnable host;

    public OeaDialogListener(ErrorAlertRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
