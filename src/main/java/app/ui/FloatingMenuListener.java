/*
 * Routes taps on the floating image menu to actions on the main activity, chosen by the tapped
 * view's id: open the certificate center or financial mall page, go home, log out, or show app
 * settings. A null image view or an unknown id does nothing.
 */
package app.ui;

import android.widget.ImageView;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;
import com.syneno.csb.R;
import com.syneno.smart.ui.main.MainActivity;
import com.syneno.smart.ui.setting.AppSettingFragment;

public class FloatingMenuListener implements FloatingMenuCallback {
    public final MainActivity activity;

    public FloatingMenuListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onBindMenuItem(FloatingImageMenu floatingImageMenu, int i, ImageView imageView) {
        if (imageView != null) {
            switch (imageView.getId()) {
                case R.id.iv_FMCertCenter:
                    // Configured pages are loaded with true as the third argument; the fallback
                    // mall page below passes false.
                    this.activity.loadPage(AppConfig4.getInstance().getWebUrl(), null, true);
                    return;
                case R.id.iv_FMFinancialMall:
                    String financialMallUrl = AppConfig4.getInstance().getFinancialMallUrl();
                    // A null or empty configured mall URL is logged and falls through to a
                    // fallback address picked from fixed values.
                    if (financialMallUrl != null && financialMallUrl.length() != 0) {
                        this.activity.loadPage(financialMallUrl, null, true);
                        return;
                    }
                    Logger2.logErrorTag(getClass().getSimpleName() + StringCodec.decode(""));
                    // The fallback depends on two flags, whether a non-default server is in use
                    // and whether the feature check passes, giving four branches. A default server
                    // with the feature allowed takes the first one.
                    String fallbackUrl = !DeviceAuthHelper.isNonDefaultServer() ? AppConfig.canUseFeature() ? androidx.lifecycle.livedata.core.R.m("") : StringCodec.decode("") : AppConfig.canUseFeature() ? androidx.lifecycle.livedata.core.R.m("") : StringCodec.decode("");
                    this.activity.loadPage(fallbackUrl, null, false);
                    return;
                case R.id.iv_FMHome:
                    this.activity.goHome();
                    return;
                case R.id.iv_FMLogout:
                    // While something is in progress, logout first asks for confirmation, and
                    // LogoutConfirmListener handles the answer by loading the main page with a
                    // parameter appended. Otherwise logout runs at once.
                    if (AppConfig.inProgress) {
                        MainActivity mainActivity = this.activity;
                        AlertHelper2.showConfirmDialog(MainActivity.contextOf(mainActivity), this.activity.getStringRes(R.string.default_alert_title), this.activity.getStringRes(R.string.main_confirm_logout), new LogoutConfirmListener(this));
                        return;
                    }
                    this.activity.logout();
                    return;
                case R.id.iv_FMSetting:
                    // Settings are opened by fragment class name, with an empty string as the
                    // second argument.
                    this.activity.showFragmentByClass(AppSettingFragment.class.getName(), "");
                    return;
                default:
                    return;
            }
        }
    }
}
