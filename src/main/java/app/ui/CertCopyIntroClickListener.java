/*
 * Logs the tapped view, then tells the owning certificate-copy intro fragment to show its main
 * content.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertCopyIntroFragment;

public class CertCopyIntroClickListener implements View.OnClickListener {
    public final CertCopyIntroFragment owner;

    public CertCopyIntroClickListener(CertCopyIntroFragment fragment) {
        this.owner = fragment;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        this.owner.showMain();
    }
}
