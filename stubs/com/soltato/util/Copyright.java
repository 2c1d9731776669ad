package com.soltato.util;

/** Stand-in for the soltato library's copyright banner (outside code). */
public final class Copyright {
    private Copyright() {
    }

    public static String notice() {
        return "soltato";
    }
}
