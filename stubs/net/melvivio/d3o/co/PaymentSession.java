package net.melvivio.d3o.co;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

/**
 * Stand-in for the DroidX engine's main-thread poster (outside code): delivers one
 * EngineResultMessage to BEngineHelper's observers on the looper it is given.
 */
public class PaymentSession extends Handler {
    private final EngineResultMessage msg;

    public PaymentSession(BEngineHelper helper, Looper looper, EngineResultMessage msg) {
        super(looper);
        this.msg = msg;
    }

    @Override
    public void handleMessage(Message message) {
        if (msg == null) {
            return;
        }
        List<EngineResultObserver> observers = new ArrayList<EngineResultObserver>(BEngineHelper.getObservers());
        for (EngineResultObserver o : observers) {
            deliver(o);
        }
    }

    private void deliver(EngineResultObserver o) {
        if (msg.progress) {
            o.onProgressVirusScan(msg.progressNow, msg.progressMax, msg.progressPath);
            return;
        }
        switch (msg.action) {
            case 10:
                o.onUpdateComplete(msg.resultType == -100 ? 2 : msg.resultType);
                return;
            case 11:
                List<RootingResult> roots = new ArrayList<>(msg.rootingResults);
                if (msg.resultType < 0) {
                    RootingResult error = new RootingResult();
                    error.setType(msg.resultType);
                    roots.add(0, error);
                }
                o.onRootingScanComplete(roots);
                return;
            case 13:
            case 14:
                if (msg.resultType < 0) {
                    ScanResult error = new ScanResult();
                    error.setType(msg.resultType);
                    o.onSingleScanComplete(error);
                } else {
                    o.onSingleScanComplete(msg.singleResult);
                }
                return;
            default:
                List<ScanResult> results = new ArrayList<>(msg.scanResults);
                if (msg.resultType < 0) {
                    ScanResult error = new ScanResult();
                    error.setType(msg.resultType);
                    results.add(0, error);
                }
                o.onScanComplete(results);
        }
    }
}
