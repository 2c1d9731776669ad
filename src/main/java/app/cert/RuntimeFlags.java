package app.cert;

/**
 * 결제 모듈이 실행 중에 받는 값: 화면 자원을 찾을 패키지 이름(UBModule.setPackageName),
 * 빌드 구분(앱 패키지의 마지막 이름, UBModule.initModule), 이벤트 페이지 주소의 앞부분.
 */
public class RuntimeFlags {
    public static String packageName = "";
    public static String buildFlavor = "";
    public static String eventUrlBase = TokenTable.lookup("");
}
