/*
 * Dialog button handler that, for any button, posts a ShowKeyboardRunnable3 wrapping this listener
 * to run 100 ms later.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;

public class DelayedDismissClickListener implements DialogInterface.OnClickListener {
    public final BankPayRequestClickListener owner;

    public DelayedDismissClickListener(BankPayRequestClickListener bankPayRequestClickListener) {
        this.owner = bankPayRequestClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // A Handler built without a Looper binds to the calling thread's Looper, here the thread
        // that delivered the dialog click.
        new Handler().postDelayed(new ShowKeyboardRunnable3(this), 100L);
    }
}
