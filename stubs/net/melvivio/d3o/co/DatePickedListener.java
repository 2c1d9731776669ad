package net.melvivio.d3o.co;

import android.os.Looper;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

/**
 * Stand-in for the DroidX engine's crash handler of the rooting worker (outside code): a worker that
 * dies reports an engine error (-1) to the observers and leaves the engine idle.
 */
public class DatePickedListener implements Thread.UncaughtExceptionHandler {
    private final BEngineHelper helper;

    public DatePickedListener(BEngineHelper helper) {
        this.helper = helper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        DXLog.LOGE("DroidX", "engine worker failed: " + e);
        BEngineHelper.clearRunningActionFor(helper);
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        BEngineHelper.bRunningAsynctask = false;
        BEngineHelper.setStopRequested(0);
        EngineResultMessage msg = new EngineResultMessage(helper);
        EngineResultMessage.setAction(msg, thread instanceof EngineActionThread ? ((EngineActionThread) thread).action : 11);
        EngineResultMessage.setResultType(msg, -1);
        new PaymentSession(helper, Looper.getMainLooper(), msg).sendEmptyMessage(0);
    }
}
