/*
 * When run, shows a one-button alert with the default alert title, and a CkaDialogListener
 * wrapping this runnable handles the button.
 */
package app.ui;

import android.content.Context;

import com.syneno.csb.R;

public final class AlertRunnable implements Runnable {

    public final Context context;

    public AlertRunnable(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AlertHelper2.showAlertWithDefaultOk(context, context.getString(R.string.default_alert_title), me.dm7.barcodescanner.zxing.R.decode(""), new CkaDialogListener(this));
    }
}
