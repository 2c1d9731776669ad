/*
 * Runnable that packs three strings and a parsed integer into a Bundle and asks KNBJSInterface's
 * app controller to open CertIssueFragment with it.
 */
package app.ui;

import android.os.Bundle;

import com.lordara.keystore.R;
import com.syneno.smart.ui.web.KNBJSInterface;

public class LaunchActivityRunnable implements Runnable {

  public final KNBJSInterface jsInterface;
  public final String primary;
  public final String secondary;
  public final String tertiary;
  public final String numericValue;

  public LaunchActivityRunnable(KNBJSInterface jsInterface, String primary, String secondary, String tertiary, String numericValue) {
    this.jsInterface = jsInterface;
    this.primary = primary;
    this.secondary = secondary;
    this.tertiary = tertiary;
    this.numericValue = numericValue;
  }

  @Override
  public void run() {
    // Keys are decoded strings. A fixed decoded string and 2562 are added as well. numericValue
    // goes through parseInt, so a non-numeric value throws NumberFormatException before any
    // fragment is launched.
    Bundle bundle = new Bundle();
    bundle.putString(R.m(""), primary);
    bundle.putString(androidx.drawerlayout.R.m(""), secondary);
    bundle.putString(R.m(""), tertiary);
    bundle.putInt(androidx.drawerlayout.R.m(""), Integer.parseInt(numericValue));
    bundle.putString(R.m(""), androidx.drawerlayout.R.m(""));
    bundle.putInt(R.m(""), 2562);
    KNBJSInterface.appController.launchFragment(CertIssueFragment.class, bundle);
  }
}
