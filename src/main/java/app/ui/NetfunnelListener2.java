/*
 * Handles Netfunnel queue events for MainActivity by hiding the loading indicator and logging the
 * event. Continue events return early, after logging the wait details unless the event is
 * ContinueInterval. Any other event resets NetfunnelHelper, then ends the Netfunnel session and
 * posts a NavigateRunnable. An exception is logged and still ends in END and navigation.
 */
package app.ui;

import androidx.constraintlayout.widget.R;

import com.syneno.smart.ui.fpms.web.ResponseToWebview;
import com.syneno.smart.ui.main.MainActivity;
import com.netfunnel.api.ContinueData;
import com.netfunnel.api.Netfunnel;

public class NetfunnelListener2 implements Netfunnel.Listener {
    public final MainActivity activity;

    public NetfunnelListener2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void netfunnelMessage(Netfunnel netfunnel, Netfunnel.EvnetCode evnetCode) {
        // Runs for every event, including the continue events that return below.
        this.activity.showLoading(false);
        try {
            Logger2.logDebug(ResponseToWebview.unscrambleText("") + evnetCode + R.m("") + netfunnel.getResponse().getCode() + ResponseToWebview.unscrambleText("") + netfunnel.getResponse().getTTL());
            if (evnetCode.isContinue()) {
                ContinueData continueData = netfunnel.getContinueData();
                // ContinueInterval returns without logging the wait details, while other continue
                // events log them; neither reaches END.
                if (evnetCode == Netfunnel.EvnetCode.ContinueInterval) {
                    return;
                }
                String continueInfo = R.m("") + continueData.getCurrentWaitTimeSecond() + ResponseToWebview.unscrambleText("") + continueData.getCurrentWaitPercent() + R.m("") + continueData.getCurrentWaitCount() + ResponseToWebview.unscrambleText("") + continueData.getCurrentNextCount() + R.m("") + netfunnel.getResponse().getTPS() + ResponseToWebview.unscrambleText("") + netfunnel.getResponse().getTTL() + R.m("") + continueData.getAcountNotice() + ResponseToWebview.unscrambleText("") + continueData.getUpdateAcount() + R.m("") + netfunnel.getProperty().getUiWaitTimeLimit() + ResponseToWebview.unscrambleText("") + netfunnel.getProperty().getUiWaitCountLimit() + R.m("") + netfunnel.getProperty().getUiNextCountLimit() + ResponseToWebview.unscrambleText("");
                Logger2.logDebugTagged(R.m(""), ResponseToWebview.unscrambleText("") + continueInfo);
                return;
            } else {
                // Every non-continue event resets the helper before control falls through to END
                // and navigation.
                NetfunnelHelper.reset();
                if (evnetCode.isSuccess()) {
                    if (evnetCode != Netfunnel.EvnetCode.Success && evnetCode != Netfunnel.EvnetCode.NotUsed && evnetCode != Netfunnel.EvnetCode.Bypass && evnetCode != Netfunnel.EvnetCode.ErrorBypass) {
                        Netfunnel.EvnetCode evnetCode2 = Netfunnel.EvnetCode.ExpressNumber;
                    }
                } else if (evnetCode.isBlocking()) {
                    if (evnetCode != Netfunnel.EvnetCode.Block) {
                        Netfunnel.EvnetCode evnetCode4 = Netfunnel.EvnetCode.IpBlock;
                    }
                } else {
                    evnetCode.isStop();
                }
            }
        } catch (Exception e) {
            // An exception thrown anywhere in the try is only logged, and control still reaches
            // END and navigation below.
            Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
        }
        Netfunnel.END();
        MainHandler.post(new NavigateRunnable(this));
    }
}
