/*
 * Runnable that, when the host's daldatorCertLayout exists, makes it visible and passes it to
 * showCertList; with a null layout it does nothing.
 */
package app.ui;

import android.view.View;

public class ShowViewRunnable implements Runnable {
  public final DaldatorMessageHandler holder;

  public ShowViewRunnable(DaldatorMessageHandler handler) {
    this.holder = handler;
  }

  @Override
  public void run() {
    if (this.holder.host.daldatorCertLayout != null) {
      this.holder.host.daldatorCertLayout.setVisibility(View.VISIBLE);
      this.holder.host.showCertList(this.holder.host.daldatorCertLayout);
    }
  }
}
