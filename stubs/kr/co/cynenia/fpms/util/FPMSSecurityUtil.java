// Stand-in for the fPMS SDK's util.FPMSSecurityUtil (vendor package with no file in the first
// commit): AES/CBC with the 16-character key the push box keeps in SecurityDBHelper.
package kr.co.cynenia.fpms.util;

public class FPMSSecurityUtil {

    public static String encryptAES(String data, String key, String iv) throws Exception {
        return FPMSUtil.encryptAES(data, key, iv);
    }

    public static String decryptAES(String data, String key, String iv) throws Exception {
        return FPMSUtil.decryptAES(data, key, iv);
    }
}
