/*
 * Opens the screen lock password fragment when the secure prefs report the lock as active, passing
 * the calling fragment's simple name and code 1282 in a bundle. Otherwise it shows a message that
 * the password cannot be changed.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.syneno.csb.R;

public class PasswordChangeClickListener implements View.OnClickListener {
    public final ScreenLockSettingFragment fragment;

    public PasswordChangeClickListener(ScreenLockSettingFragment screenLockSettingFragment) {
        this.fragment = screenLockSettingFragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        if (SecurePrefs.isActive(this.fragment.getContext(), false)) {
            String simpleName = ScreenLockSettingFragment.class.getSimpleName();
            Bundle bundle = new Bundle();
            bundle.putString(com.google.firebase.messaging.R.m(""), simpleName);
            bundle.putInt(com.google.android.material.R.m(""), 1282);
            // The new fragment is added with the caller's simple name as its tag argument and true
            // as the last flag.
            this.fragment.addFragment(ScreenLockPasswordFragment.class, bundle, simpleName, true);
            // On API 19 or later, once the fragment is ready, the settings root view and all its
            // descendants are hidden from accessibility services, so screen readers move to the
            // added password screen.
            if (this.fragment.isReady() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ScreenLockSettingFragment.getRootView(this.fragment).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                return;
            }
            return;
        }
        AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(R.string.default_alert_title), this.fragment.getResString(R.string.screen_lock_setting_disable_change_password));
    }
}
