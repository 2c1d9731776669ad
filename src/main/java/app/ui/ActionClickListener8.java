/*
 * Click listener that logs the tapped view through DeviceAuthHelper and then returns the owning
 * CertIssueFragment2 to its main view through showMain.
 */
package app.ui;

import android.view.View;

public class ActionClickListener8 implements View.OnClickListener {
  public final CertIssueFragment2 owner;

  public ActionClickListener8(CertIssueFragment2 fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View v) {
    DeviceAuthHelper.logViewEvent(v);
    owner.showMain();
  }
}
