/*
 * Click handler that asks for confirmation of a certificate action on CertListFragment: a negative
 * selected index leads to a release confirm, any other index to a register confirm handled by
 * RegisterCertDialogListener.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class CertRegisterClickListener implements View.OnClickListener {
    public final CertListFragment fragment;

    public CertRegisterClickListener(CertListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);

        // 등록된 인증서 해지 요청
        if (CertListFragment.getSelectedIndex(fragment) < 0) {
            // A negative index means no row is selected, so the dialog offers to release the
            // registered certificate and ConfirmClickListener7 handles the answer.
            DialogUtil.showConfirm(fragment.getContext(), fragment.getResString(R.string.default_alert_title), fragment.getResString(R.string.fast_login_confirm_release_cert), new ConfirmClickListener7(this));
        } else {
            // 새 인증서 등록 요청 - 연결된 토큰값 등록 시작
            DialogUtil.showConfirm(fragment.getContext(), fragment.getResString(R.string.default_alert_title), fragment.getResString(R.string.fast_login_confirm_register_cert), new RegisterCertDialogListener(this));
        }
    }
}
