/*
 * Click handler that logs the tapped view, then makes the owning CertFragment return to its main
 * screen.
 */
package app.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final CertFragment fragment;

    public BackClickListener(CertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        fragment.showMain();
    }
}
