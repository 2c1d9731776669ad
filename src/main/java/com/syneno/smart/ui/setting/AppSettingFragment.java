package com.syneno.smart.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

import app.ui.AppConfig;
import app.ui.AppSettingToggleListener;
import app.ui.CertFragment;
import app.ui.DeviceAuthHelper;
import app.ui.FocusRunnable4;
import app.ui.Logger2;
import app.ui.MainHandler;
import app.ui.Navigator;
import app.ui.SettingClickListener;
import app.ui.SettingsClickListener;
import app.ui.SettingsClickListener2;
import app.ui.UpdateCheckClickListener;

/**
 * App settings (opened from the floating menu): screen-capture switch, screen-lock settings, update check,
 * and the OS settings page of the app.
 */
public class AppSettingFragment extends CertFragment {

    public View focusView;
    private Switch captureSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = (TextView) view.findViewById(R.id.tv_MainTitle);
        this.focusView = titleView;
        if (isReady()) {
            MainHandler.post(new FocusRunnable4(this));
        }
        ((ImageView) view.findViewById(R.id.iv_SiteMap)).setOnClickListener(new SettingsClickListener2(this));

        this.captureSwitch = (Switch) view.findViewById(R.id.sw_Enable);
        this.captureSwitch.setChecked(!AppConfig.verified);
        this.captureSwitch.setOnCheckedChangeListener(new AppSettingToggleListener(this));

        view.findViewById(R.id.rl_ChangePassword).setOnClickListener(new SettingsClickListener(this));
        view.findViewById(R.id.rl_AppUpdate).setOnClickListener(new UpdateCheckClickListener(this));
        view.findViewById(R.id.rl_AppSetting).setOnClickListener(new SettingClickListener(this));
        ((TextView) view.findViewById(R.id.tv_Description)).setText(AppConfig.versionName);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            this.statusText = activity.getPageName();
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
        }
        Logger2.logDebug(androidx.core.R.m(""));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isReady() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.rootView != null) {
            this.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public boolean isDefaultMode() {
        return AppConfig.isDefaultMode();
    }

    /** Opens the OS settings page of this app (permissions, notifications). */
    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null));
        startActivity(intent);
    }

    public static View getContentView(AppSettingFragment fragment) {
        return fragment.rootView;
    }

    public static Navigator getNavigator(AppSettingFragment fragment) {
        return fragment.host;
    }

    public static Navigator getPresenter(AppSettingFragment fragment) {
        return fragment.host;
    }
}
