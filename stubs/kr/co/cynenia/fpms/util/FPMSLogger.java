// Stand-in for the fPMS SDK's util.FPMSLogger (vendor package with no file in the first commit):
// writes through the SDK's own kr.co.cynenia.fpms.FPMSLogger.
package kr.co.cynenia.fpms.util;

public class FPMSLogger {

    public static void d(String message) {
        kr.co.cynenia.fpms.FPMSLogger.d(message);
    }

    public static void i(String message) {
        kr.co.cynenia.fpms.FPMSLogger.i(message);
    }

    public static void w(String message) {
        kr.co.cynenia.fpms.FPMSLogger.w(message);
    }

    public static void e(String message) {
        kr.co.cynenia.fpms.FPMSLogger.e(message);
    }
}
