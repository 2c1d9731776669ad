/*
 * Opens the screen-lock settings screen from the app settings fragment, using AppSettingFragment's
 * simple name both as a value in the arguments bundle and as the fragment tag.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lordara.xsafe.R;
import com.syneno.smart.ui.setting.AppSettingFragment;

/**
 * 잠금화면
 */
public class SettingsClickListener implements View.OnClickListener {

    public final AppSettingFragment fragment;

    public SettingsClickListener(final AppSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        String tag = AppSettingFragment.class.getSimpleName();
        Bundle args = new Bundle();
        args.putString(com.google.android.gms.tasks.R.m(""), tag);
        fragment.addFragment(ScreenLockSettingFragment.class, args, tag, true);
        // In default mode on API 19 and later, hides the settings content and all its descendants
        // from accessibility services, so screen readers move to the newly added screen; the
        // constant needs KITKAT.
        if (fragment.isDefaultMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppSettingFragment.getContentView(fragment).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }
}
