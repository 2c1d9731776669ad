/*
 * Dialog button listener that, for any button, posts a KeyboardShowRunnable built from this
 * listener to a new Handler on the current thread's looper, so it runs 100 ms after the click.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;

public class DelayedRefreshClickListener implements DialogInterface.OnClickListener {
   public final BankPayResponseHandler owner;
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      (new Handler()).postDelayed(new KeyboardShowRunnable(this), 100L);
   }
   
   public DelayedRefreshClickListener(BankPayResponseHandler handler) {
      owner = handler;
   }
}
