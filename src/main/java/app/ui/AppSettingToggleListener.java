/*
 * Checked-change handler for a settings switch: it logs the new state, stores the opposite of the
 * switch state in AppConfig.verified, and refreshes the fragment's navigator.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.syneno.smart.ui.setting.AppSettingFragment;
import com.dalleria.oms.R;

public class AppSettingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AppSettingFragment fragment;

    public AppSettingToggleListener(AppSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Logger2.logDebug(new StringBuilder().insert(0, androidx.core.R.m("")).append(isChecked).append(R.m("")).toString());

                Toast.makeText(this.fragment.getContext() ,androidx.core.R.m(""), Toast.LENGTH_SHORT);

                // The value is inverted, so a checked switch sets verified to false and an
                // unchecked one sets it to true.
                AppConfig.verified = !isChecked;
                AppSettingFragment.getNavigator(this.fragment).refresh();
    }
}
