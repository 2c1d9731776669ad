// Stand-in for a class of the vendor SDK that is not in the tree; only its hidden-string
// accessor is used, which returns its argument unchanged.
package com.priretec.fido.crypto.string;

public class StringCipher {
    public static String decode(String s) {
        return s;
    }
}
