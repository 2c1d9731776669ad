/*
 * Deferred task that stores a level and key pair through SecurePrefs.saveKeyed, using the context
 * of the NoticePopupActivity sub-interface that created it. The write happens only when run is
 * called.
 */
package app.ui;

import com.syneno.smart.ui.web.NoticePopupActivity;

/**
 * javascript callback
 *
 */
public class JsCallRunnable2 implements Runnable {
    public final NoticePopupActivity.KNBSubJSInterface ksjInterface;
    public final String level;
    public final String key;

    public void run() {
        SecurePrefs.saveKeyed(this.ksjInterface.context, this.level, this.key);
    }

    public JsCallRunnable2(NoticePopupActivity.KNBSubJSInterface jsInterface, String level, String key) {
        this.ksjInterface = jsInterface;
        this.level = level;
        this.key = key;
    }
}
