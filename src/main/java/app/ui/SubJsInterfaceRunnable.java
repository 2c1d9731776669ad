/*
 * Runnable wrapper that, when run, calls dispatch() on the handler owned by the given
 * KNBSubJSInterface, on whichever thread runs it.
 */
package app.ui;

import com.syneno.smart.ui.web.NoticePopupActivity;

public class SubJsInterfaceRunnable implements Runnable {
    public final NoticePopupActivity.KNBSubJSInterface subInterface;

    @Override
    public void run() {
        subInterface.handler.dispatch();
    }

    public SubJsInterfaceRunnable(NoticePopupActivity.KNBSubJSInterface subInterface) {
        this.subInterface = subInterface;
    }
}
