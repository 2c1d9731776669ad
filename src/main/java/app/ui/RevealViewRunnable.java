/*
 * Runnable that makes the loading view of the handler's owner visible and then passes it to
 * revealView. A null view skips both steps.
 */
package app.ui;

import android.view.View;

public class RevealViewRunnable implements Runnable {
   public final DaldatorHandler owner;
   
   @Override
   public void run() {
      if (owner.owner.loadingView != null) {
         owner.owner.loadingView.setVisibility(View.VISIBLE);
         owner.owner.revealView(owner.owner.loadingView);
      }
   }
   
   public RevealViewRunnable(DaldatorHandler handler) {
      owner = handler;
   }
}
