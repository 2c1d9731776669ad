package com.priretec.fido.client.asm.ui;

public class AsmListContext {
    public static String B(String s) {
        return s;
    }
}
