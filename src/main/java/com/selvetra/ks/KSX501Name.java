package com.selvetra.ks;

/**
 * X.501 이름의 항목들 (cn, ou 여러 개, o, l, st, c) 을 바이트로 둔다.
 */
public class KSX501Name {
    public byte[] cn;
    public byte[][] ou = new byte[8][];
    public int ouCount;
    public byte[] o;
    public byte[] l;
    public byte[] st;
    public byte[] c;

    public KSX501Name() {
    }

    public byte[] getCn() {
        return cn == null ? new byte[0] : cn;
    }

    public byte[] getO() {
        return o == null ? new byte[0] : o;
    }

    /** 문자열 디코더: 숨겨진 문자열을 인자 그대로 돌려준다. */
    public static String decodeString(String s) {
        return s;
    }

    /** 문자열 디코더: 숨겨진 문자열을 인자 그대로 돌려준다. */
    public static String anyValidIdentifierName(String s) {
        return s;
    }
}
