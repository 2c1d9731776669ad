/*
 * Click handler that logs the tapped view and a debug line, then asks the main activity to load
 * the page named by the stored text, trimmed of surrounding whitespace.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.R;

import com.syneno.smart.ui.main.MainActivity;

public class ActivityLinkClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String text;

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        activity.loadPage(text.trim(), null, true);
    }

    public ActivityLinkClickListener(MainActivity mainactivity, String s) {
        activity = mainactivity;
        text = s;
    }
}
