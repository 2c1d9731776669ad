/*
 * Runnable that forwards its two stored strings, in order, to startOnePass on the app controller
 * that KNBJSInterface holds statically.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class JsBridgeRunnable implements Runnable {
 public final KNBJSInterface bridge;
 public final String firstArg;
 public final String secondArg;

 public JsBridgeRunnable(KNBJSInterface bridge, String firstArg, String secondArg) {
  this.bridge = bridge;
  this.firstArg = firstArg;
  this.secondArg = secondArg;
 }

 @Override
 public void run() {
  KNBJSInterface.appController.startOnePass(this.firstArg, this.secondArg);
 }
}
