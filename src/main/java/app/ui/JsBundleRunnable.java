/*
 * Runnable that hides the controller's loading indicator and opens LoginFragment with a Bundle
 * built from three strings. The first and third strings are always stored, while the second is
 * added only when it is non-null and non-empty. A fixed string entry and the int 2561 are added
 * before launchFragment is called.
 */
package app.ui;

import android.os.Bundle;

import com.lordara.xsafe.R;
import com.syneno.smart.ui.web.KNBJSInterface;

 public class JsBundleRunnable implements Runnable {
   public final KNBJSInterface bridge;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;

   public JsBundleRunnable(KNBJSInterface bridge, String firstArg, String secondArg, String thirdArg) {
     this.bridge = bridge;
     this.firstArg = firstArg;
     this.secondArg = secondArg;
     this.thirdArg = thirdArg;
   }

   @Override
   public void run() {
     KNBJSInterface.appController.setLoadingVisible(false);
     Bundle bundle = new Bundle();
     bundle.putString(R.m(""), this.firstArg);
     if (this.secondArg != null && this.secondArg.length() != 0)
       bundle.putString(me.dm7.barcodescanner.core.R.m(""), this.secondArg);
     bundle.putString(R.m(""), this.thirdArg);
     bundle.putString(me.dm7.barcodescanner.core.R.m(""), R.m(""));
     bundle.putInt(me.dm7.barcodescanner.core.R.m(""), 2561);
     KNBJSInterface.appController.launchFragment(LoginFragment.class, bundle);
   }
 }
