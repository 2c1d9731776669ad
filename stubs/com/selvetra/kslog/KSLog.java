package com.selvetra.kslog;

/** Stand-in for the certificate module's logger (com.selvetra.kslog, outside code). */
public final class KSLog {
    private KSLog() {
    }

    public static void printStackTrace(Throwable t) {
        android.util.Log.w("KS", t);
    }
}
