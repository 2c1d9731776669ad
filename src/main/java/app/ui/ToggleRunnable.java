/*
 * Runnable that flips the sub JS interface's toggle holder: an active holder is deactivated,
 * otherwise it is activated, and both calls pass true.
 */
package app.ui;

import com.syneno.smart.comm.etc.RealPathUtil;
import com.syneno.smart.ui.web.NoticePopupActivity;

public class ToggleRunnable implements Runnable {
  public final NoticePopupActivity.KNBSubJSInterface subInterface;

  public ToggleRunnable(NoticePopupActivity.KNBSubJSInterface subInterface) {
    this.subInterface = subInterface;
  }

  @Override
  public void run() {
    if (subInterface.toggleHolder.isActive()) {
      // Only the deactivate path writes a log line.
      Logger2.logDebug(RealPathUtil.decodeXor(""));
      subInterface.toggleHolder.deactivate(true);
    } else {
      subInterface.toggleHolder.activate(true);
    }
  }
}
