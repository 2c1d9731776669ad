/*
 * Listener for the intro check box that copies each new checked state into the shared
 * AppConfig.verified flag and writes a debug log line containing the new value.
 */
package app.ui;

import android.widget.CompoundButton;

import com.google.zxing.client.android.R;
import com.syneno.smart.ui.main.IntroActivity;

/**
 * Stores the intro check box state in {@link AppConfig#verified}.
 */
public class IntroCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final IntroActivity activity;

    public IntroCheckedListener(IntroActivity target) {
        this.activity = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton toggle, boolean isChecked) {
        AppConfig.verified = isChecked;
        Logger2.logDebug(androidx.lifecycle.R.m("") + AppConfig.verified + R.m(""));
    }
}
