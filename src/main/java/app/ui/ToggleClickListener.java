package app.ui;

import android.view.View;

import androidx.legacy.coreui.R;

import com.syneno.smart.ui.cert.CertRegisterLoginFragment;
import com.syneno.smart.ui.fpms.utils.JsAction;

public class ToggleClickListener implements View.OnClickListener {
    public final CertListLoadTask fragment;

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        int currentIndex = ((Integer) view.getTag()).intValue();
        if (currentIndex == CertRegisterLoginFragment.getSelectedIndex(this.fragment.loginFragment)) {
            CertRegisterLoginFragment.setSelectedIndex(this.fragment.loginFragment, -1);
            this.fragment.loginFragment.showMessage(R.m(""));
        } else {
            CertRegisterLoginFragment.setSelectedIndex(this.fragment.loginFragment, currentIndex);
            this.fragment.loginFragment.showMessage(JsAction.decode(""));
        }
        CertRegisterLoginFragment.refreshList(this.fragment.loginFragment,
                CertRegisterLoginFragment.getSelectedIndex(this.fragment.loginFragment));
    }

    public ToggleClickListener(CertListLoadTask fragment) {
        this.fragment = fragment;
    }
}
