/*
 * Interface that screens use to ask their host for navigation, keypad, keyboard, progress and menu
 * actions; each implementation decides how every call is carried out, including pushing or
 * replacing fragments.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface Navigator {
    void pushFragment(Fragment fragment);
    void closeKeypadView();
    void sendMessage(Bundle message);
    void refresh();
    void clearHistory();

    void openExternalUrl(String url);

    void setEnabledState(boolean enabled);

    void hideKeyboard();

    void closeMenu();

    void replaceFragment(Fragment fragment);

    void errorReset(String message);

    void onBackPressedAction();

    void showProgress();

    void hideProgress();

    void onGoBack(Bundle args);

    void onNavigationFailed();
}
