/*
 * Click handler that logs the clicked view through DeviceAuthHelper, then fetches the fragment's
 * keypad via the static CertImportFragment.getKeypad accessor and refreshes it.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertImportFragment;

public class CertImportClickListener3 implements View.OnClickListener {
    public final CertImportFragment fragment;
    
    public CertImportClickListener3(CertImportFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        CertImportFragment.getKeypad(fragment).refresh();
    }
}
