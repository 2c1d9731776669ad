/*
 * Click listener that logs the tapped view through DeviceAuthHelper and then calls showMain on its
 * CertIssueFragment2 owner.
 */
package app.ui;

import android.view.View;

public class ButtonClickListener2 implements View.OnClickListener {
   public final CertIssueFragment2 owner;
   
   @Override
   public void onClick(View view) {
      DeviceAuthHelper.logViewEvent(view);
      owner.showMain();
   }
   
   public ButtonClickListener2(CertIssueFragment2 fragment) {
      owner = fragment;
   }
}
