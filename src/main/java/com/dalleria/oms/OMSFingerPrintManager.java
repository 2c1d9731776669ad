package com.dalleria.oms;

/**
 * Host customisation of the fingerprint / biometric prompt screens: texts of the prompt and an
 * app-owned layout for the fingerprint screen (0 = the SDK's own).
 */
public class OMSFingerPrintManager {
    private static String biometricTitle = null;
    private static String biometricSubTitle = null;
    private static String biometricDescription = null;
    private static String biometricCancel = null;
    private static int fingerPrintLayout = 0;

    public static void SetBiometricTexts(String title, String subTitle, String description, String cancel) {
        biometricTitle = title;
        biometricSubTitle = subTitle;
        biometricDescription = description;
        biometricCancel = cancel;
    }

    public static String GetBiometricTitle() {
        return biometricTitle;
    }

    public static String GetBiometricSubTitle() {
        return biometricSubTitle;
    }

    public static String GetBiometricDescription() {
        return biometricDescription;
    }

    public static String GetBiometricCancel() {
        return biometricCancel;
    }

    public static void SetFingerPrintLayout(int layoutResId) {
        fingerPrintLayout = layoutResId;
    }

    public static int GetFingerPrintLayout() {
        return fingerPrintLayout;
    }
}
