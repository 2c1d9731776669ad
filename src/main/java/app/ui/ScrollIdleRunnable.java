/*
 * Waits for the CertExportFragment's scroll view to settle by sampling its scroll position every
 * 200 ms. On a match it records the activity's page name, sets a new one and logs the screen
 * layout. Otherwise it stores the new position and posts the fragment's pending task again.
 */
package app.ui;

import com.syneno.smart.ui.comm.BaseMainActivity;

public class ScrollIdleRunnable implements Runnable {
   public final CertExportFragment owner;
   
   @Override
   public void run() {
      int scrollY = owner.certExportScroll.getScrollY();
      // Scrolling has stopped once the position matches the last sample
      if (CertExportFragment.getRetryCount(owner) - scrollY == 0) {
         if (owner.getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity)owner.getActivity();
            CertExportFragment.setStatusText(owner, activity.getPageName());
            activity.setPageName(DatePickerHelper.decodeXor(""));
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
            Logger2.logDebug(CodedException.xorDecode(""));
         } else {
            Logger2.logDebug(DatePickerHelper.decodeXor(""));
         }
      } else {
         // For example, samples of 0 and then 340 repost the task; a next sample of 340 matches
         // and ends the loop.
         CertExportFragment.setRetryCount(owner, owner.certExportScroll.getScrollY());
         CertExportFragment.getHandler(owner).postDelayed(CertExportFragment.getPendingTask(owner), 200L);
      }
   }
   
   public ScrollIdleRunnable(CertExportFragment fragment) {
      owner = fragment;
   }
}
