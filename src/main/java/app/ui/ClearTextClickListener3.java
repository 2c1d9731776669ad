/*
 * Click handler that logs the view event and then empties the input text field of the tablet main
 * activity.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.TabletMainActivity;

public class ClearTextClickListener3 implements View.OnClickListener {

    public final TabletMainActivity activity;

    public ClearTextClickListener3(TabletMainActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        activity.inputText.setText("");
    }
}
