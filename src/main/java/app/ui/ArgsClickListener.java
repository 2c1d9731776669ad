/*
 * Opens CertImportFragment on click. A new argument bundle is filled with the stored value, the
 * host fragment's class name and two fixed integers, then handed to the host's addFragment
 * together with that class name again and true.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import ch.acra.acra.R;

import com.syneno.smart.ui.cert.CertImportFragment;

public class ArgsClickListener implements View.OnClickListener {
    public final CertFragment fragment;
    public final String value;
    
    public ArgsClickListener(CertFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }
    
    @Override
    public void onClick(View v) {
        Bundle arguments = new Bundle();
        arguments.putString(R.m(""), "");
        arguments.putString(androidx.arch.core.R.m(""), value);
        arguments.putString(R.m(""), fragment.className);
        arguments.putInt(androidx.arch.core.R.m(""), 0xA07);
        arguments.putInt(R.m(""), 0x202);
        
        fragment.addFragment(CertImportFragment.class, arguments, fragment.className, true);
    }
}
