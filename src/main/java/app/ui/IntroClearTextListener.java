/*
 * Click handler on the intro screen that logs the click and empties the activity's input view.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroClearTextListener implements View.OnClickListener {
    public final IntroActivity activity;

    public IntroClearTextListener(IntroActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { DeviceAuthHelper.logViewEvent(v); this.activity.inputView.setText(""); }
}
