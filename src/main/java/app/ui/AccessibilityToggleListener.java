/*
 * Reacts to the screen-lock enable switch being flipped by opening ScreenLockPasswordFragment in a
 * mode chosen from the switch state, unless the change was made by code. A non-null tag on the
 * switch works as a one-shot flag: it suppresses a single callback and is then cleared. When the
 * switch is turned on, the mode depends on whether a password is already stored. Turning it off
 * always uses one fixed mode. After the password fragment is added, and only if the host reports
 * it is ready, the settings screen underneath is hidden from accessibility services on KitKat and
 * later.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import ch.acra.acra.R;

public class AccessibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ScreenLockSettingFragment fragment;

    public AccessibilityToggleListener(ScreenLockSettingFragment fragment) { this.fragment = fragment; }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (ScreenLockSettingFragment.getEnableSwitch(this.fragment).getTag() == null) {
            if (isChecked) {
                String screenLockSetting = ScreenLockSettingFragment.class.getSimpleName();
                Bundle screenLockBundle = new Bundle();
                screenLockBundle.putString(R.m(""), screenLockSetting);
                // A zero-length stored password selects the value 1281, and any other stored value
                // selects 1283.
                String savedPassword = SecurePrefs.readPassword(this.fragment.getContext(), "");
                if (savedPassword.length() == 0) {
                    screenLockBundle.putInt(kr.or.kftc.api.bankpay.R.m(""), 1281);
                } else {
                    screenLockBundle.putInt(R.m(""), 1283);
                }
                // The simple class name goes into the bundle and is also passed to addFragment as
                // its tag.
                this.fragment.addFragment(ScreenLockPasswordFragment.class,
                        screenLockBundle, screenLockSetting, true);
                if (this.fragment.isReady()) {
                    // IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS exists only from API 19, so
                    // older devices skip hiding the content view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        View targetView = ScreenLockSettingFragment.getContentView(this.fragment);
                        targetView.setImportantForAccessibility(
                                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
            } else {
                String fragReturn = ScreenLockSettingFragment.class.getSimpleName();
                Bundle screenLockBundle = new Bundle();
                screenLockBundle.putString(kr.or.kftc.api.bankpay.R.m(""), fragReturn);
                // Disabling always uses the value 1284 and never checks for a stored password.
                screenLockBundle.putInt(R.m(""), 1284);
                this.fragment.addFragment(ScreenLockPasswordFragment.class,
                        screenLockBundle, fragReturn, true);
                if (this.fragment.isReady()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // This branch hides the body view, not the content view hidden when
                        // enabling.
                        View dynView = ScreenLockSettingFragment.getBodyView(this.fragment);
                        dynView.setImportantForAccessibility(
                                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
            }
        } else {
            // A tag on the switch marks a programmatic change; consume it without reacting
            ScreenLockSettingFragment.getEnableSwitch(this.fragment).setTag(null);
        }
    }
}
