/*
 * Runnable that hides the progress indicator of the WebSubFragment behind the held JS interface,
 * through that fragment's hint handle.
 */
package app.ui;

import com.syneno.smart.ui.web.WebSubFragment;

public class SubFragmentRunnable implements Runnable {
  public final WebSubFragment.KNBSubJSInterface subInterface;

  public SubFragmentRunnable(WebSubFragment.KNBSubJSInterface knbSubJSInterface) {
    this.subInterface = knbSubJSInterface;
  }

  @Override
  public void run() {
    WebSubFragment.getHintHandle(subInterface.fragment).hideProgress();
  }
}
