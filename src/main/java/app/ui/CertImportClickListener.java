/*
 * On click, builds a Bundle with an empty-string entry, the certificate number, the owning
 * fragment's className and the fixed int 2566. It then asks the fragment to add a
 * CertImportFragment with that bundle, the same className and true.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.legacy.v4.R;

import com.syneno.smart.ui.cert.CertImportFragment;

public class CertImportClickListener implements View.OnClickListener {
    public final CertFragment fragment;
    public final String certNumber;

    @Override
    public void onClick(View view) {
        Bundle bundle;
        (bundle = new Bundle()).putString(R.m(""), "");
        bundle.putString(StringDecoder.decode(""), this.certNumber);
        bundle.putString(R.m(""), this.fragment.className);
        bundle.putInt(StringDecoder.decode(""), 2566);
        this.fragment.addFragment(CertImportFragment.class, bundle, this.fragment.className, true);
    }

    public CertImportClickListener(CertFragment fragment, String certNumber) {
        this.fragment = fragment;
        this.certNumber = certNumber;
    }
}
