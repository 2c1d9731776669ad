/*
 * Click handler for CertExportIntroFragment that logs the clicked view through DeviceAuthHelper
 * and then asks the fragment to show its main content.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertExportIntroFragment;

public class CertExportIntroClickListener implements View.OnClickListener {
    public final CertExportIntroFragment fragment;

    public CertExportIntroClickListener(CertExportIntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);

        fragment.showMain();
    }
}
