package com.lordara.xsafe.util;

/** Stand-in for the XSafe SDK's log level switch (outside code). */
public final class IniSafeBaseLog {
    private static int level = 5;

    private IniSafeBaseLog() {
    }

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static int getLevel() {
        return level;
    }
}
