package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class KeypadToggleRunnable implements Runnable {
  public final KNBJSInterface jsInterface;

  public KeypadToggleRunnable(KNBJSInterface knbjsInterface) {
    this.jsInterface = knbjsInterface;
  }

  @Override
  public void run() {
    if (KNBJSInterface.appController.isKeypadShown()) {
      Logger2.logDebug(MonthYearPicker.decodeXor(""));
      KNBJSInterface.appController.hideKeypad(true);
    } else {
      KNBJSInterface.appController.showKeypad(true);
    }
  }
}
