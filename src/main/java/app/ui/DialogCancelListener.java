/*
 * Dialog listener that calls showMain on its SmartOtpFragment whichever button is pressed.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(SmartOtpFragment host) {
        super();
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.showMain();
    }

    public final SmartOtpFragment host;

}
