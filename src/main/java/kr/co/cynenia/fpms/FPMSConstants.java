package kr.co.cynenia.fpms;

/**
 * Values of the current fPMS setup that the app reads and changes: the app code and the two
 * query URLs. {@link FPMSSdk#initialize} fills them from the options (see FPMSSdk.migration).
 */
public class FPMSConstants {
    public static String APP_CODE = "";
    public static String SERVER_URL_SUBSCRIBE = "";
    public static String SERVER_URL_MESSAGE = "";
}
