package net.melvivio.d3o.co;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

/**
 * Stand-in for the DroidX engine's extended rooting check (outside code): turns the traces of
 * rooting that the engine finds on this device into RootingResult records (type 1 = su / root
 * manager found, 2 = build signed with test keys, 3 = writable system path).
 */
public class RootingExHandler {
    private final BEngineHelper helper;

    public RootingExHandler(BEngineHelper helper) {
        this.helper = helper;
    }

    public List<RootingResult> check(Context context) {
        List<RootingResult> results = new ArrayList<>();
        for (String[] trace : EngineCore.findRootingTraces(context)) {
            RootingResult r = new RootingResult();
            r.setType(Integer.parseInt(trace[0]));
            r.setPath(trace[1]);
            r.setDescription(trace[2]);
            r.setDetailDescription(trace[3]);
            results.add(r);
        }
        return results;
    }
}
