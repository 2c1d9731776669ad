package com.ibm.eo;

import com.tl.uic.TealeafEOLifecycleObject;

/**
 * Stand-in for the Tealeaf SDK's configuration core (outside code, not served by any registry).
 * No analytics service exists here: settings are not kept and every switch reads as off.
 */
public final class EOCore {
    private EOCore() {
    }

    public static boolean updateConfig(String key, String value, TealeafEOLifecycleObject owner) {
        return false;
    }

    public static boolean getConfigItemBoolean(String key, TealeafEOLifecycleObject owner) {
        return false;
    }
}
