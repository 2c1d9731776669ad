/*
 * Click handler that records the view event, then triggers back navigation through the navigator
 * that CertExportIntroFragment.getNavigator returns for the held fragment.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertExportIntroFragment;

public class CertExportClickListener implements View.OnClickListener {
    public final CertExportIntroFragment fragment;

    public CertExportClickListener(CertExportIntroFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                CertExportIntroFragment.getNavigator(this.fragment).onBackPressedAction();
    }
}
