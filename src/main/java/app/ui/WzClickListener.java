/*
 * Logs the click, then refreshes the content host that SmartOtpFragment.getContentHost returns for
 * the held fragment.
 */
package app.ui;

import android.view.View;

public class WzClickListener implements View.OnClickListener {
    public final SmartOtpFragment host;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        SmartOtpFragment.getContentHost(host).refresh();
    }
    public WzClickListener(SmartOtpFragment host) {
        this.host = host;
    }
}
