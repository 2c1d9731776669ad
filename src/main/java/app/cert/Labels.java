package app.cert;

/**
 * 결제 모듈 화면의 문자열 표: 숨겨진 문자열을 인자 그대로 돌려준다.
 */
public class Labels {
    public static String lookup(String s) {
        return s;
    }
}
