/*
 * Handles Netfunnel queue events for a BaseMainActivity. Every event first hides the activity's
 * loading indicator. A continue event only logs wait progress and returns, leaving the queue
 * session open. Any other event, or an exception, dismisses NetfunnelHelper, ends the Netfunnel
 * session and posts a DeferredCallRunnable for this listener on the main handler.
 */
package app.ui;

import androidx.lifecycle.viewmodel.R;

import com.syneno.smart.ui.comm.BaseMainActivity;
import com.netfunnel.api.ContinueData;
import com.netfunnel.api.Netfunnel;

public class NetfunnelListener implements Netfunnel.Listener {
    public final BaseMainActivity activity;
    public final MenuNode callback;

    @Override
    public void netfunnelMessage(Netfunnel netfunnel, Netfunnel.EvnetCode code) {
        // This runs for every event, including continue events that return early below.
        this.activity.showLoading(false);

        try {
            Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(code).append(me.dm7.barcodescanner.zxing.R.decode("")).append(netfunnel.getResponse().getCode()).append(R.m("")).append(netfunnel.getResponse().getTTL()).toString());
            // ContinueInterval returns without logging anything, while other continue codes log a
            // progress snapshot and return.
            if (code.isContinue()) {
                ContinueData continueData = netfunnel.getContinueData();
                if (code == Netfunnel.EvnetCode.ContinueInterval) {
                    return;
                }

                // Combines the current wait time, percent and counts, TPS, TTL, notice values and
                // the UI limits into one line, used only for debug logging.
                String progress = new StringBuilder().insert(0, me.dm7.barcodescanner.zxing.R.decode("")).append(continueData.getCurrentWaitTimeSecond()).append(R.m("")).append(continueData.getCurrentWaitPercent()).append(me.dm7.barcodescanner.zxing.R.decode("")).append(continueData.getCurrentWaitCount()).append(R.m("")).append(continueData.getCurrentNextCount()).append(me.dm7.barcodescanner.zxing.R.decode("")).append(netfunnel.getResponse().getTPS()).append(R.m("")).append(netfunnel.getResponse().getTTL()).append(me.dm7.barcodescanner.zxing.R.decode("")).append(continueData.getAcountNotice()).append(R.m("")).append(continueData.getUpdateAcount()).append(me.dm7.barcodescanner.zxing.R.decode("")).append(netfunnel.getProperty().getUiWaitTimeLimit()).append(R.m("")).append(netfunnel.getProperty().getUiWaitCountLimit()).append(me.dm7.barcodescanner.zxing.R.decode("")).append(netfunnel.getProperty().getUiNextCountLimit()).append(R.m("")).toString();
                Logger2.logDebugTagged(me.dm7.barcodescanner.zxing.R.decode(""), new StringBuilder().insert(0, R.m("")).append(progress).toString());
                return;
            }

            // This point is reached only for codes that are not continue codes.
            NetfunnelHelper.dismiss();
            if (code.isSuccess()) {
                if (code != Netfunnel.EvnetCode.Success && code != Netfunnel.EvnetCode.NotUsed && code != Netfunnel.EvnetCode.Bypass && code != Netfunnel.EvnetCode.ErrorBypass) {
                    Netfunnel.EvnetCode expressCode = Netfunnel.EvnetCode.ExpressNumber;
                }
            } else if (code.isBlocking()) {
                if (code != Netfunnel.EvnetCode.Block) {
                    Netfunnel.EvnetCode ipBlockCode = Netfunnel.EvnetCode.IpBlock;
                }
            } else {
                code.isStop();
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so END and the post below still run. This
            // also applies to an exception thrown inside the continue branch.
            Logger2.logErrorTag(new StringBuilder().insert(0, me.dm7.barcodescanner.zxing.R.decode("")).append(e.getLocalizedMessage()).toString());
        }

        // Success, blocking, stop and caught-exception paths all end here, so the deferred
        // runnable is posted whatever the queue outcome.
        Netfunnel.END();
        MainHandler.post(new DeferredCallRunnable(this));
    }

    public NetfunnelListener(BaseMainActivity activity, MenuNode callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
