/*
 * Holds process-wide library settings in static fields that callers set before use and other code
 * reads back through the getters. These settings cover status and navigation bar appearance, a
 * logging flag, a device-ID option, an SSL socket factory, a verify-count mode, an
 * environment-check switch and per-type view resource IDs. PrepareInit creates the DatabaseManager
 * and AuthDBHelper singletons. Release drops the view-ID map and frees those singletons. The other
 * values stay as set until overwritten.
 */
package com.dalleria.oms;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.auth.database.AuthDBHelper;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class OMSManager {

    public static final String AUTHTYPE_FACE = "face";
    public static final String AUTHTYPE_EYE = "";
    public static final String AUTHTYPE_VOICE = "voice";
    public static final String AUTHTYPE_FINGER = "finger";
    public static final String AUTHTYPE_HAND = "hand";
    public static final String AUTHTYPE_PASSCODE = "passcode";
    public static final String AUTHTYPE_LOCATION = "location";
    public static final String AUTHTYPE_PATTERN = "pattern";

    /**
     * Both versions start at -1, which the getters return until setSamsungPassVersion is called,
     * so -1 means no version was given.
     */
    private static int mSPassMajorVer = -1;
    private static int mSPassMinorVer = -1;

    private static boolean mIsLightSatusBar = false;
    /**
     * Holds a colour resource ID, not a colour value; the default 0 or any negative value makes
     * ChangeStatusBarColor do nothing.
     */
    private static int mStatusBarColor = 0;
    private static boolean mIsLog = false;

    private static int mNavigationBarColor = 0;
    private static boolean mIsLightNavigationBar = false;
    private static boolean mIsUseVerifyCountFromServer;
    private static int mDeviceidOption;
    /**
     * Unlike the other flags this defaults to true, so environment checking stays on until
     * SetCheckSupportedEnv(false) is called.
     */
    private static boolean mIsSupportedEnv = true;
    private static SSLSocketFactory mSSLSocketFactory;

    // View resource IDs for the certificate info screen, keyed by type
    private static Map<String, Object> mMapViewCertficateInfoViewResID;

    @Deprecated
    public static void setUseSamePin(boolean mIsUseSamePin) {
        OMSPinDesign.getInstance().setUseSamePin(!mIsUseSamePin);
    }

    @Deprecated
    public static void setUseConsecutivePin(boolean mIsUseConsecutivePin) {
        OMSPinDesign.getInstance().setUseConsecutivePin(!mIsUseConsecutivePin);
    }

    /**
     * The map is created lazily on first registration; registering the same type again replaces
     * the earlier ID.
     */
    public static void SetViewCertficateInfoViewResID(String type, int viewResID)
    {
        if(mMapViewCertficateInfoViewResID == null)
        {
            mMapViewCertficateInfoViewResID = new HashMap<>();
        }
        mMapViewCertficateInfoViewResID.put(type, viewResID);
    }

    /**
     * Returns -1 when nothing is registered, Release has dropped the map, or the type has no
     * entry; otherwise the stored Integer is unboxed, e.g. after registering "x" with 42, "x"
     * gives 42 and "y" gives -1.
     */
    public static int GetViewCertficateInfoViewResID(String type)
    {
        if(mMapViewCertficateInfoViewResID == null || mMapViewCertficateInfoViewResID.size() <= 0)
            return -1;

        Object obj = mMapViewCertficateInfoViewResID.get(type);
        if(obj == null)
            return -1;

        return (int)obj;
    }

    public static void setSamsungPassVersion(int SPassMajorVer, int SPassMinorVer) {
        mSPassMajorVer = SPassMajorVer;
        mSPassMinorVer = SPassMinorVer;
    }

    public static int getSamsungPassMajorVer() {
        return mSPassMajorVer;
    }

    public static int getSamsungPassMinorVer() {
        return mSPassMinorVer;
    }

    public static void Release () {
        // After this every view ID has to be registered again before
        // GetViewCertficateInfoViewResID returns anything but -1.
        mMapViewCertficateInfoViewResID = null;

        // Each singleton is fetched with a null context and is only released or cleared when
        // getInstance hands back a non-null instance.
        if(AuthDBHelper.getInstance(null) != null)
            AuthDBHelper.getInstance(null).release();

        if(DatabaseManager.getInstance(null) != null)
            DatabaseManager.getInstance(null).clearContext();
    }

    public static void SetLightStatusBar(boolean isLight) {
        mIsLightSatusBar = isLight;
    }

    public static boolean GetLightStatusBar() {
        return mIsLightSatusBar;
    }

    public static void SetRaonLog(boolean isLog) {
        mIsLog = isLog;
    }
    public static boolean GetRaonLog() {
        return mIsLog;
    }


    /**
     * Creates the database manager instances ahead of their first use.
     */
    public static void PrepareInit (Context context) {
        DatabaseManager.getInstance(context);
        AuthDBHelper.getInstance(context);
    }

    public static boolean IsUseVerifyCountFromServer() {
        return mIsUseVerifyCountFromServer;
    }

    public static void SetUseVerifyCountFromServer(boolean use) {
        mIsUseVerifyCountFromServer = use;
    }

    public static void SetCheckSupportedEnv(boolean enable) {
        mIsSupportedEnv = enable;
    }

    public static boolean IsCheckSupportedEnv() {
        return mIsSupportedEnv;
    }

    public static void SetDeviceIDOption(int option) {
        mDeviceidOption = option;
    }

    public static int GetDeviceIDOption() { return mDeviceidOption; }

    public static void SetSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        mSSLSocketFactory = sslSocketFactory;
    }

    public static SSLSocketFactory GetSSLSocketFactory() {
        return mSSLSocketFactory;
    }

    public static void SetStatusBarColor(int statusBarColor) {
        mStatusBarColor = statusBarColor;
    }

    public static void ChangeStatusBarColor(Activity activity) {
        // Window.setStatusBarColor needs API 21, and the stored value is resolved through
        // getResources().getColor, so it must be a colour resource ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mStatusBarColor > 0) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(mStatusBarColor));
        }
    }

    /**
     * Both values are stored together; IsLightNavigationBar returns the flag boxed as a Boolean.
     */
    public static void SetNavigationBarColor(int navigationBarColor, boolean isLightNavigationBar) {
        mNavigationBarColor = navigationBarColor;
        mIsLightNavigationBar = isLightNavigationBar;
    }

    public static int GetNavigationBarColor() {
        return mNavigationBarColor;
    }

    public static Boolean IsLightNavigationBar() {
        return mIsLightNavigationBar;
    }
}
