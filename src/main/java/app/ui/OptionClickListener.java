/*
 * Click listener that first cancels the owning PaymentQrFragment's timer, then logs the view and
 * returns the fragment to its main view.
 */
package app.ui;

import android.view.View;

public class OptionClickListener implements View.OnClickListener {
  public final PaymentQrFragment owner;

  public OptionClickListener(PaymentQrFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View v) {
    PaymentQrFragment.cancelTimer(owner);
    DeviceAuthHelper.logViewEvent(v);
    owner.showMain();
  }
}
