package app.ui;

/**
 * App-wide constants and the app type / app mode enums. VerifyMode, AppSettings and AppModeConfig
 * name the same two enums (they extend this class).
 */
public class AppConfig5 {

    /** In the order of the app-type number that the configuration gives (see AppConfig.setAppType(int)). */
    public enum AppType {
        DEFAULT, ALTERNATE, A, APP
    }

    public enum AppMode {
        DEFAULT, NORMAL, TEST, REAL, RELEASE, F
    }

    public static final String LANG_CODE_DEFAULT = java.util.Locale.KOREAN.getLanguage();
    public static final String chinaLanguageCode = java.util.Locale.CHINESE.getLanguage();

    public static String language;
    public static String serverType;
    public static String minAppVersion;
    public static String unsupportedModels = "";
    public static String authToken;
    public static String pathSuffix = "";
    public static byte[] verifyParam;
}
