/*
 * Compares the installed version with the configured latest version. It either says no update is
 * needed or opens the download URL.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syneno.csb.R;
import com.syneno.smart.ui.setting.AppSettingFragment;

public class UpdateCheckClickListener implements View.OnClickListener {
    public final AppSettingFragment owner;

    public UpdateCheckClickListener(AppSettingFragment appSettingFragment) {
        this.owner = appSettingFragment;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        // When AppUtils.isVersionNewer returns true for AppConfig.versionName against the latest
        // version, only the no-update alert is shown.
        if (AppUtils.isVersionNewer(AppConfig.versionName, AppConfig4.getInstance().getLatestVersion())) {
            AlertHelper2.showMessage(this.owner.getContext(), this.owner.getResString(R.string.default_alert_title), this.owner.getResString(R.string.app_setting_no_update));
            return;
        }
        // Otherwise the configured download URL is parsed and sent with the given intent action.
        Intent intent = new Intent(androidx.recyclerview.R.m(""), Uri.parse(AppConfig4.getInstance().getDownloadUrl()));
        this.owner.startActivity(intent);
    }
}
