/*
 * Copies the switch state into the static AppConfig.cancelled flag and logs it; the flag holds the
 * state last reported by any switch wired to this listener.
 */
package app.ui;

import android.widget.CompoundButton;

import androidx.swiperefreshlayout.R;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final IntroActivity activity;

    public IntroSwitchListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.cancelled = isChecked;
        Logger2.logDebug(R.m("") + AppConfig.cancelled + MonthYearPicker.decodeXor(""));
    }
}
