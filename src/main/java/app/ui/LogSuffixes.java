package app.ui;

/**
 * 문자열 디코더 호스트: 숨겨진 문자열을 인자 그대로 돌려준다.
 */
public final class LogSuffixes {
    public static String decode(String encoded) {
        return encoded;
    }
}
