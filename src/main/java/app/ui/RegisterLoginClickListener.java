/*
 * Click listener for a CertRegisterLoginFragment that logs the tapped view through
 * DeviceAuthHelper and then calls the fragment's showMain.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertRegisterLoginFragment;

public class RegisterLoginClickListener implements View.OnClickListener {
   public final CertRegisterLoginFragment owner;
   
   @Override
   public void onClick(View view) {
      DeviceAuthHelper.logViewEvent(view);
      owner.showMain();
   }
   
   public RegisterLoginClickListener(CertRegisterLoginFragment fragment) {
      owner = fragment;
   }
}
