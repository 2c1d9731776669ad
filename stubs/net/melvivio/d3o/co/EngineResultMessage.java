package net.melvivio.d3o.co;

import java.util.ArrayList;
import java.util.List;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

/**
 * Stand-in for the DroidX engine's result message (outside code): what one engine action produced,
 * handed to the main thread by PaymentSession. resultType: 0 done, 1 up to date, 2 failed, -100 busy.
 */
public class EngineResultMessage {
    final BEngineHelper helper;
    int action;
    int resultType;
    boolean progress;
    int progressNow;
    int progressMax;
    String progressPath;
    final List<ScanResult> scanResults = new ArrayList<>();
    ScanResult singleResult;
    final List<RootingResult> rootingResults = new ArrayList<>();

    public EngineResultMessage(BEngineHelper helper) {
        this.helper = helper;
    }

    public static void setResultType(EngineResultMessage msg, int type) {
        msg.resultType = type;
    }

    public static void setAction(EngineResultMessage msg, int action) {
        msg.action = action;
    }
}
