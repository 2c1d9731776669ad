/*
 * Stores one of two fixed tag strings in the static AppConfig.sessionTag, depending on whether the
 * button is checked, and logs the new value.
 */
package app.ui;

import android.widget.CompoundButton;

import androidx.versionedparcelable.R;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    public final IntroActivity activity;

    public IntroCheckedListener2(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each state always writes the same string, so toggling on and then off restores the first
        // value.
        if (b) {
            AppConfig.sessionTag = R.m("");
        } else {
            AppConfig.sessionTag = com.gun0912.tedpermission.R.m("");
        }
        Logger2.logDebug(R.m("") + AppConfig.sessionTag + com.gun0912.tedpermission.R.m(""));

    }
}
