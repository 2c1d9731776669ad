/*
 * On click, logs the view event and sends the held CertSignFragment back to its main screen.
 */
package app.ui;

import android.view.View;

public class QrClickListener implements View.OnClickListener {
    public final CertSignFragment host;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        host.showMain();
    }
    public QrClickListener(CertSignFragment host) {
        this.host = host;
    }
}
