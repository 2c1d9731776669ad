/*
 * Click handler for a CertImportFragment view: it records the click through
 * DeviceAuthHelper.logViewEvent first, then asks the fragment to cancel the import.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertImportFragment;

public class CertImportCancelListener implements View.OnClickListener {
    public final CertImportFragment fragment;
    
    public CertImportCancelListener(CertImportFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        fragment.cancelImport();
    }
}
