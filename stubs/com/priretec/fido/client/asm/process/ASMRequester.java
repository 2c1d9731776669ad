// Stand-in for a class of the vendor SDK that is not in the tree; only its hidden-string
// accessor is used, which returns its argument unchanged.
package com.priretec.fido.client.asm.process;

public class ASMRequester {
    public static String decode(String s) {
        return s;
    }
    public static String decodeString(String s) {
        return s;
    }
    public static String unscramble(String s) {
        return s;
    }
}
