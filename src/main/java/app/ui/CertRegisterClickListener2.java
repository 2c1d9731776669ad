/*
 * On a click, logs the view event and asks the held login fragment's navigator to refresh; nothing
 * else is read or changed.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertRegisterLoginFragment;

public class CertRegisterClickListener2 implements View.OnClickListener {
    public final CertRegisterLoginFragment fragment;

    public CertRegisterClickListener2(CertRegisterLoginFragment certRegisterLoginFragment) {
        this.fragment = certRegisterLoginFragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        this.fragment.navigator.refresh();
    }
}
