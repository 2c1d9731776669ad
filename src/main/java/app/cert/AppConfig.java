package app.cert;

/**
 * 인증서/결제 모듈의 설정 값.
 */
public class AppConfig {
    public static boolean debugMode = false;
    public static boolean splashEnabled = true;
    public static long splashDelayMs = 1000L;
}
