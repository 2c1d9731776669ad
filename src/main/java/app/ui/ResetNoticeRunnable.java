/*
 * Runnable that sets both the shown and dismissed flags of the JS interface's notice state to
 * false together.
 */
package app.ui;

import com.syneno.smart.ui.web.NoticePopupActivity;

public class ResetNoticeRunnable implements Runnable {
    public final NoticePopupActivity.KNBSubJSInterface owner;

    public ResetNoticeRunnable(NoticePopupActivity.KNBSubJSInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.noticeState.setNoticeShown(false);
        owner.noticeState.setNoticeDismissed(false);
    }
}
