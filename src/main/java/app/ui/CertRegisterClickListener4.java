/*
 * Click handler that logs the view event and then calls showMain on the CertRegisterLoginFragment
 * it was given at construction.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertRegisterLoginFragment;

public class CertRegisterClickListener4 implements View.OnClickListener {
    public final CertRegisterLoginFragment fragment;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        this.fragment.showMain();
    }

    public CertRegisterClickListener4(CertRegisterLoginFragment certRegisterLoginFragment) {
        this.fragment = certRegisterLoginFragment;
    }
}
