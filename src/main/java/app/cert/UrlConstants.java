package app.cert;

/**
 * 결제 모듈의 서버 주소: 결제 웹 페이지들(숨겨진 주소)과 전문(opcode 메시지)을 받는 서버.
 */
public class UrlConstants {
    /** 전문 서버 주소 (RequestHandler 가 요청을 보내는 곳). */
    public static String messageServerUrl = TokenTable.lookup("");

    public static String url01 = TokenTable.lookup("");
    public static String url02 = TokenTable.lookup("");
    public static String url03 = TokenTable.lookup("");
    public static String url04 = TokenTable.lookup("");
    public static String url05 = TokenTable.lookup("");
    public static String url06 = TokenTable.lookup("");
    public static String url07 = TokenTable.lookup("");
    public static String url12 = TokenTable.lookup("");
    public static String url15 = TokenTable.lookup("");
    public static String url16 = TokenTable.lookup("");
    public static String url17 = TokenTable.lookup("");
    public static String url18 = TokenTable.lookup("");
    public static String url20 = TokenTable.lookup("");
    public static String url24 = TokenTable.lookup("");
    public static String url25 = TokenTable.lookup("");
    public static String url26 = TokenTable.lookup("");
    public static String url27 = TokenTable.lookup("");
}
