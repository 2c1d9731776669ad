package com.ibm.eo.util;

/** Stand-in for the Tealeaf SDK's internal logger (outside code, not served by any registry): records nothing. */
public final class LogInternal {
    private LogInternal() {
    }

    public static void log(String message) {
    }
}
