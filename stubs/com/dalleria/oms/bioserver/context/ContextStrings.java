// Stand-in for a class of the vendor SDK that is not in the tree; only its hidden-string
// accessor is used, which returns its argument unchanged.
package com.dalleria.oms.bioserver.context;

public class ContextStrings {
    public static String G(String s) {
        return s;
    }
    public static String decodeString(String s) {
        return s;
    }
}
