package app.ui;

import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.web.WebSubFragment;

/**
 * The sub page tells that the user saw a push message: it is marked read in the push box, so the badge
 * count drops.
 */
public class PushReceiveConfirmTask implements Runnable {
    public final WebSubFragment.KNBSubJSInterface jsInterface;
    public final String xml;

    public PushReceiveConfirmTask(WebSubFragment.KNBSubJSInterface jsInterface, String xml) {
        this.jsInterface = jsInterface;
        this.xml = xml;
    }

    @Override
    public void run() {
        if (this.xml == null || this.xml.trim().length() == 0) {
            return;
        }
        PushBoxCommander.setReadMsg(this.jsInterface.context, this.xml.trim());
        Logger2.logDebug(PushBoxCommander.decode("") + PushBoxCommander.getBadgeCountLocal(this.jsInterface.context));
    }
}
