package app;

import android.os.Bundle;
import android.view.View;

import com.syneno.csb.R;
import com.syneno.smart.ui.cert.CertManageFragment;

import app.ui.AlertHelper2;
import app.ui.CertInfo2;
import app.ui.CertPasswordChangeFragment;
import app.ui.DeviceAuthHelper;

/**
 * 인증서 관리 화면의 비밀번호 변경 버튼: 선택한 인증서로 비밀번호 변경 화면을 연다.
 */
public class PasswordChangeClickListener implements View.OnClickListener {
    public final CertManageFragment fragment;

    public PasswordChangeClickListener(CertManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        int selected = CertManageFragment.getSelectedIndex(this.fragment);
        if (CertManageFragment.getCertList(this.fragment) == null || CertManageFragment.getCertList(this.fragment).size() == 0 || selected < 0) {
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(R.string.default_alert_title), this.fragment.getResString(R.string.cert_manage_choose_certificate));
            return;
        }
        String simpleName = CertManageFragment.class.getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString(com.google.firebase.messaging.R.m(""), simpleName);
        bundle.putInt(com.google.android.material.R.m(""), ((CertInfo2) CertManageFragment.getCertList(this.fragment).get(selected)).getStatusCode());
        this.fragment.addFragment(CertPasswordChangeFragment.class, bundle, simpleName, true);
    }
}
