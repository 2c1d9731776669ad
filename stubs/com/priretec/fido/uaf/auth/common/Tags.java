// Stand-in for the vendor UAF common package (no file in the first commit): classes of UAF TLV tags.
// Composite tags have bit 0x1000 set; tags without bit 0x0800 must be understood (mandatory).
package com.priretec.fido.uaf.auth.common;

public final class Tags {
    private Tags() {
    }

    public static boolean isComposite(short tag) {
        return (tag & 0x1000) != 0;
    }

    public static boolean isMandatory(short tag) {
        return (tag & 0x0800) == 0;
    }

    public static boolean isCritical(short tag) {
        return isMandatory(tag);
    }
}
