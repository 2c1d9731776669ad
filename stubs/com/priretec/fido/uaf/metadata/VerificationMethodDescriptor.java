// Stand-in for a class of the vendor SDK that is not in the tree; only its hidden-string
// accessor is used, which returns its argument unchanged.
package com.priretec.fido.uaf.metadata;

public class VerificationMethodDescriptor {
    public static String decodeString(String s) {
        return s;
    }
}
