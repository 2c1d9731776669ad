/*
 * Click listener that opens the configured support URL through the fragment's host, and does
 * nothing when the fragment has no host.
 */
package app.ui;

import android.view.View;

public class PanelClickListener implements View.OnClickListener {
  public final CertFragment owner;

  public PanelClickListener(CertFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View v) {
    if (owner.host != null) {
      owner.host.openExternalUrl(AppConfig4.getInstance().getSupportUrl());
    }
  }
}
