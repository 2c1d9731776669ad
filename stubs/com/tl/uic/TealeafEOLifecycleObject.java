package com.tl.uic;

/**
 * Stand-in for the Tealeaf SDK's lifecycle / configuration owner (outside code, not served by any
 * registry): one instance that the configuration calls name; it holds nothing.
 */
public final class TealeafEOLifecycleObject {
    private static final TealeafEOLifecycleObject INSTANCE = new TealeafEOLifecycleObject();

    private TealeafEOLifecycleObject() {
    }

    public static TealeafEOLifecycleObject getInstance() {
        return INSTANCE;
    }
}
