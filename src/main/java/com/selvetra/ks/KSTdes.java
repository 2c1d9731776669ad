package com.selvetra.ks;

/**
 * 문자열 디코더 호스트 (숨겨진 문자열을 인자 그대로 돌려준다).
 */
public class KSTdes {
    public static String decodeString(String s) {
        return s;
    }
}
