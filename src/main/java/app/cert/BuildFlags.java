package app.cert;

/**
 * 빌드 설정: 디버그 빌드 여부 (화면 캡처 허용, 웹 내용 디버깅).
 */
public class BuildFlags {
    public static boolean debugMode = AppConfig.debugMode;
}
