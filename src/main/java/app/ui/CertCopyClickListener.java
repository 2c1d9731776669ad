/*
 * Click listener that logs the clicked view, then asks the CertCopyIntroFragment's navigator to
 * refresh.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertCopyIntroFragment;

public class CertCopyClickListener implements View.OnClickListener {
    public CertCopyClickListener(CertCopyIntroFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final CertCopyIntroFragment fragment;

    @Override
    public void onClick(View view) {
        // The view event is logged before the navigator refresh runs.
        DeviceAuthHelper.logViewEvent(view);
        fragment.navigator.refresh();

    }
}
