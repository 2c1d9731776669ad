package app.ui;

/** The app type / mode enums (those of AppConfig5) and the values sent with the app verification request. */
public class VerifyMode extends AppConfig5 {
    public static byte[] XB = verifyParam;
    public static String DEFAULT_MODE = AppType.DEFAULT.name();
    public static String C = AppMode.NORMAL.name();
    public static String code = AppType.APP.name();
}
