// Stand-in for the vendor's common logging library (com.dalleria.common, not in the tree and not served
// by any registry): writes the SDK's trace lines to android.util.Log.
package com.dalleria.common.logger;

import android.util.Log;

public final class OnePassLogger {
    private OnePassLogger() {
    }

    public static void d(String tag, String method, String msg) {
        Log.d(tag, method + " " + msg);
    }

    public static void i(String tag, String method, String msg) {
        Log.i(tag, method + " " + msg);
    }

    public static void w(String tag, String method, String msg) {
        Log.w(tag, method + " " + msg);
    }

    public static void e(String tag, String method, String msg) {
        Log.e(tag, method + " " + msg);
    }

    public static void printHex(byte[] data) {
        printHex("OnePass", "", "", data);
    }

    public static void printHex(String label, byte[] data) {
        printHex("OnePass", "", label, data);
    }

    public static void printHex(String tag, String method, String label, byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        Log.d(tag, method + " " + label + " " + sb);
    }
}
