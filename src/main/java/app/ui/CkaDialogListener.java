/*
 * Dialog button listener that holds an AlertRunnable; its onClick ignores both the dialog and the
 * pressed button.
 */
package app.ui;

import android.content.DialogInterface;

public class CkaDialogListener implements DialogInterface.OnClickListener {
    public final AlertRunnable host;

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    public CkaDialogListener(AlertRunnable host) {

        this.host = host;
    }
}
