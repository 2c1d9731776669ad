/*
 * Static helpers for device details: a character unscrambler, the WebView user agent with a
 * fallback way to obtain it, and the network and SIM operator codes read from TelephonyManager.
 * The methods share no state.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.interpolator.R;

public class DeviceInfo {

    /**
     * Walks backwards two characters per pass, XORing indices len-1, len-3, … with 14 and len-2,
     * len-4, … with mask, which stays 1. For a 3-char input, index 2 uses 14, index 1 uses 1 and
     * index 0 uses 14. An empty input gives an empty string.
     */
    public static String unscramble(String scrambledStr) {
        int mask = 1;

        int datLen = scrambledStr.length();
        char[] dat = new char[datLen];

        for (int i = datLen - 1; i >= 0; --i) {
            dat[i] = (char) (scrambledStr.charAt(i) ^ 14);
            // The second decrement, with the break, stops the loop when an odd length has left no
            // partner character.
            --i;
            if (i < 0)
                break;
            dat[i] = (char) (scrambledStr.charAt(i) ^ mask);
        }
        return new String(dat);
    }


    @SuppressLint("NewApi")
    public static String getUserAgent(Context context) {
        String userAgent = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
                userAgent = null;
            }
        }
        if(userAgent == null || userAgent.length() == 0) {
            try {
                // A failure here is only logged and leaves userAgent null or empty, so the check
                // below still turns null into "".
                WebView webView = new WebView(context);
                userAgent = webView.getSettings().getUserAgentString();
            } catch (Exception e) {
                Logger2.logErrorTag(androidx.drawerlayout.R.m("") + e.getLocalizedMessage());
            }
        }

        if (userAgent == null)
            return "";
        return userAgent;
    }

    /**
     * Returns the network operator code, or the SIM operator code when that one is null or empty.
     * It returns null when no TelephonyManager is obtained.
     */
    public static String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(R.m(""));

        String telName = null;
        if (manager != null) {
            telName = manager.getNetworkOperator();
            if (telName == null || telName.length() == 0)
                telName = manager.getSimOperator();
        }
        return telName;
    }

    /**
     * Unlike getNetworkOperator, this method has no fallback and returns null without a manager.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(androidx.drawerlayout.R.m(""));
        String retStr = null;
        if (telMgr != null)
            retStr = telMgr.getSimOperator();
        return retStr;
    }
}
