package com.dalleria.touchen.onepass.sdk;

public class OPClientListActivity {
    public static String decodeString(String s) {
        return s;
    }
    public static String unscramble(String s) {
        return s;
    }
}
