package com.priretec.fido.uaf.application;

public class DiscoveryData {
    public static String unscramble(String s) {
        return s;
    }
}
