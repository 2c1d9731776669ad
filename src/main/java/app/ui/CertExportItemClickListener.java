package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.syneno.csb.R;

/**
 * 인증서 내보내기 목록의 항목 선택: 선택한 인증서의 비밀번호를 보안 키패드로 받는다 (요청 256).
 */
public class CertExportItemClickListener implements AdapterView.OnItemClickListener {
    public final CertListLoadTask5 owner;

    public CertExportItemClickListener(CertListLoadTask5 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceAuthHelper.logViewEvent(view);
        CertExportFragment fragment = this.owner.fragment;
        fragment.certIndex = fragment.certList.get(position).getStatusCode();
        if (CertExportFragment.getSecureKeypad(fragment) == null) {
            AlertHelper2.showMessage(fragment.getContext(), fragment.getResString(R.string.default_alert_title), fragment.getResString(R.string.alert_init_fail_nfilter));
            return;
        }
        CertExportFragment.getSecureKeypad(fragment).setOnClickListener(null);
        CertExportFragment.getSecureKeypad(fragment).setDesc(fragment.getResString(R.string.cert_input_certpassword));
        CertExportFragment.getSecureKeypad(fragment).setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
        CertExportFragment.navigatorOf(fragment).pushFragment(fragment);
        CertExportFragment.getSecureKeypad(fragment).onNFilter(view, 6868156910171058480L, fragment.passwordRequestCode);
        fragment.checkAndRun(fragment.getResString(R.string.execute_secure_keyboard));
    }
}
