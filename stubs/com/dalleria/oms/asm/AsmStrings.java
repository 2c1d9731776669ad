// Stand-in for a class of the vendor SDK that is not in the tree; only its hidden-string
// accessor is used, which returns its argument unchanged.
package com.dalleria.oms.asm;

public class AsmStrings {
    public static String decode(String s) {
        return s;
    }
}
