/*
 * Contract that a host provides to its fragments and script bridges. It covers loading and
 * progress state, fragment navigation, web container visibility, script execution, status text and
 * the secure flag. It also has entry points for the camera, device info and several external
 * tasks.
 */
package app.ui;

import android.os.Bundle;

public interface FragmentHost {
    boolean isLoadingViewVisible();

    boolean isLoading();

    boolean isProgressShowing();

    void closeFragment();

    void clearSession();

    void hideWebContainer();

    void ignoreMessage(String str);

    void launchFragment(Class<? extends CertFragment> cls, Bundle bundle);

    void loadHtmlData(String str, String str2);

    void onPushReady();

    void onValueChanged(double value);

    void launchCamera(String str, String str2);

    void recordDeviceInfo(String str, String str2, String str3, String str4, String str5, String str6, String str7);

    void requestI3GExData(String str, String str2, String str3, String str4);

    /**
     * SendResultRunnable sends its built script through this method.
     */
    void runScriptIfNotEmpty(String str);

    void sendResultCode(String str);

    void setBusy(boolean enabled);

    void setCurrentUrl(String str);

    void setLoadingVisible(boolean enabled);

    /**
     * SetBooleanRunnable passes the boolean it parses from a string to this method.
     */
    void setSecureFlag(boolean enabled);

    void setStatusText(String str);

    void showLoading(boolean enabled);

    void showWebContainer();

    void startOnePass(String type, String url);

    void startPqTask(String str, String str2, String str3, String str4);

    void startDaldatorCertCheck(String str, String str2);

    void exitApp();
}
