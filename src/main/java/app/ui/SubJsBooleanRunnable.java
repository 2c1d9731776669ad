/*
 * Applies a string flag to the JS interface's callback. Boolean.parseBoolean gives true only for
 * "true" in any letter case, and false for null or any other text.
 */
package app.ui;

import com.syneno.smart.ui.web.NoticePopupActivity;

public class SubJsBooleanRunnable implements Runnable {
    public final NoticePopupActivity.KNBSubJSInterface jsInterface;
    public final String value;

    public SubJsBooleanRunnable(NoticePopupActivity.KNBSubJSInterface target, String bool)
    {
        jsInterface = target;
        value = bool;
    }

    @Override
    public void run() {
        jsInterface.callback.setSecureFlag(Boolean.parseBoolean(value));
    }
}
