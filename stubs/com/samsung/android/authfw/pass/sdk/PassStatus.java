// Stand-in for the Samsung Pass SDK (com.samsung.android.authfw.pass, not in the tree and not served by
// any registry). It answers as a device without Samsung Pass: initialize() reports the device unsupported.
package com.samsung.android.authfw.pass.sdk;

public final class PassStatus {
    public static final int NOT_SUPPORTED = 0;

    public static String stringValueOf(int status) {
        return String.valueOf(status);
    }

    public static String stringValueOf(Integer status) {
        return String.valueOf(status);
    }
}
