// Stand-in for a class of the vendor ASM command package (no file in the first commit): the UAF
// DeregisterIn arguments (appID, keyID); also holder of hidden strings (returned unchanged).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class DeregisterIn {
    private String appId;
    private String keyId;

    public DeregisterIn(JSONObject args) {
        appId = args.optString("appID", null);
        keyId = args.optString("keyID", null);
    }

    /** the app the key was registered for */
    public String getUserName() {
        return appId;
    }

    public String getKeyId() {
        return keyId;
    }

    public static String decode(String s) {
        return s;
    }
    public static String decodeAlt(String s) {
        return s;
    }
    public static String decodeString(String s) {
        return s;
    }
}
