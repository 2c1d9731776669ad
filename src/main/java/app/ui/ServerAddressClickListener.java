/*
 * Click handler on the intro screen that validates a typed server address, stores it as the app's
 * server URL, reinitializes the app config and opens the main screen.
 */
package app.ui;

import android.view.View;

import androidx.cardview.R;

import com.syneno.smart.ui.main.IntroActivity;
import com.tl.uic.TealeafEOLifecycleObject;

public class ServerAddressClickListener implements View.OnClickListener {
    public final IntroActivity activity;

    public ServerAddressClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);

        String address = this.activity.serverAddressInput.getText().toString().trim();
        // The address is trimmed first, so whitespace-only input counts as empty; empty input and
        // input without the required prefix both set an error on the layout and stop.
        if(address.length() == 0) {
            this.activity.serverAddressLayout.setError(StringDecoder.decode(""));
            return;
        }

        if(!address.startsWith(R.m(""))) {
            this.activity.serverAddressLayout.setError(StringDecoder.decode(""));
            return;
        }

        this.activity.hideKeyboard(this.activity.serverAddressInput);
        // serverUrl is set before the later steps, and updateTealeafConfig is given this stored
        // value only after the main screen has been opened.
        AppConfig.serverUrl = address;
        this.activity.loadingView.setVisibility(View.GONE);
        AppConfig.initialize(this.activity.getBaseContext(), DeviceInfo.getUserAgent(this.activity.getBaseContext()));
        IntroActivity.openMainScreen(this.activity);
        DeviceAuthHelper.updateTealeafConfig(AppConfig.serverUrl, TealeafEOLifecycleObject.getInstance());
    }
}
