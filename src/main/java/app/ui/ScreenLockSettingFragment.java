/*
 * Settings screen for the screen lock. It inflates its layout and wires the back, site map, switch
 * and change-password controls to listener objects. On each resume it sets the switch to match
 * SecurePrefs.isActive, setting the switch's tag to true just before any programmatic setChecked.
 * Switch changes go to an AccessibilityToggleListener. Static accessors let other classes reach
 * the private title view and switch, the host and rootView.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.R;

import com.syneno.smart.ui.comm.BaseMainActivity;

public class ScreenLockSettingFragment extends CertFragment {

    private Switch enableSwitch;
    private TextView titleView;
    private boolean lockEnabled;

    @Override
    public void onResume() {
        super.onResume();
        // rootView is marked important for accessibility only when isReady() and on KITKAT or
        // newer.
        if (isReady() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        // The switch is touched only when it disagrees with the stored state. Calling setChecked
        // with the current value fires no change event, so a matching switch stays silent.
        if (SecurePrefs.isActive(getContext(), false)) {
            if (!enableSwitch.isChecked()) {
                enableSwitch.setTag(true);
                enableSwitch.setChecked(true);
            }
        } else if (enableSwitch.isChecked()) {
            enableSwitch.setTag(true);
            enableSwitch.setChecked(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.syneno.csb.R.layout.fragment_screen_lock_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.titleView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_MainTitle);
        this.titleView.setText(getResString(com.syneno.csb.R.string.screen_lock_setting_title));
        if (isReady()) {
            // The focus request is posted through MainHandler instead of run immediately, and only
            // when isReady().
            MainHandler.post(new RequestFocusTask(this));
        }
        ((ImageView) view.findViewById(com.syneno.csb.R.id.iv_Back)).setOnClickListener(new ActionClickListener2(this));
        ((ImageView) view.findViewById(com.syneno.csb.R.id.iv_SiteMap)).setOnClickListener(new ViewPresenterClickListener(this));
        // onResume runs after onViewCreated, so enableSwitch is already set when onResume reads
        // it.
        this.enableSwitch = (Switch) view.findViewById(com.syneno.csb.R.id.sw_Enable);
        this.enableSwitch.setOnCheckedChangeListener(new AccessibilityToggleListener(this));
        ((RelativeLayout) view.findViewById(com.syneno.csb.R.id.rl_ChangePassword)).setOnClickListener(new PasswordChangeClickListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In a BaseMainActivity, the previous page name is kept in statusText before a new one is
        // set, and a screen layout event with 200 is logged. Any other host only gets a debug log.
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            this.statusText = activity.getPageName();
            activity.setPageName(R.m(""));
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
            Logger2.logDebug(androidx.coordinatorlayout.R.m(""));
            return;
        }
        Logger2.logDebug(R.m(""));
    }

    public static /* synthetic */ TextView getTitleView(ScreenLockSettingFragment fragment) {
        return fragment.titleView;
    }

    public static /* synthetic */ Switch getEnableSwitch(ScreenLockSettingFragment fragment) {
        return fragment.enableSwitch;
    }

    /**
     * Despite its name, this returns the host Navigator.
     */
    public static /* synthetic */ Navigator getSettingsPanel(ScreenLockSettingFragment fragment) {
        return fragment.host;
    }

    public static /* synthetic */ View getRootView(ScreenLockSettingFragment fragment) {
        return fragment.rootView;
    }

    /**
     * getRootView, getContentView and getBodyView all return the same rootView.
     */
    public static /* synthetic */ View getContentView(ScreenLockSettingFragment fragment) {
        return fragment.rootView;
    }

    public static /* synthetic */ View getBodyView(ScreenLockSettingFragment fragment) {
        return fragment.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the superclass setup, an R.m string is passed to checkAndRun.
        checkAndRun(androidx.coordinatorlayout.R.m(""));
    }
}
