/*
 * Toggles the shared app controller's loading view: when it is visible it is hidden and a debug
 * line is logged; otherwise it is shown.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class KeypadToggleRunnable implements Runnable {
  public final KNBJSInterface jsInterface;

  public KeypadToggleRunnable(KNBJSInterface knbjsInterface) {
    this.jsInterface = knbjsInterface;
  }

  @Override
  public void run() {
    // Reads and changes static state on KNBJSInterface, not the held jsInterface instance.
    if (KNBJSInterface.appController.isLoadingViewVisible()) {
      Logger2.logDebug(MonthYearPicker.decodeXor(""));
      KNBJSInterface.appController.setLoadingVisible(false);
    } else {
      KNBJSInterface.appController.setLoadingVisible(true);
    }
  }
}
