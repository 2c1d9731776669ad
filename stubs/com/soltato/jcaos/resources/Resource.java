package com.soltato.jcaos.resources;

/** Stand-in for the jcaos message table (outside code): error texts made from the message key. */
public final class Resource {
    private Resource() {
    }

    public static String getErrMsg(String key) {
        return key;
    }

    public static String getErrMsg_InvalidFormat(String type) {
        return "invalid " + type + " format";
    }

    public static String getErrMsg_InvalidTagNo(String type, int tagNo) {
        return "invalid tag number " + tagNo + " in " + type;
    }

    public static String getErrMsg_InvalidAlgFormat(String type, String alg) {
        return "invalid algorithm " + alg + " in " + type;
    }

    public static String getErrMsg_NotSupported(String what) {
        return what + " not supported";
    }
}
