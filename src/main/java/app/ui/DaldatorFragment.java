package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertManageFragment;

/**
 * 인증서 관리 화면의 달다토르 복사 버튼: 선택한 인증서 복사 확인을 띄운다.
 */
public class DaldatorFragment implements View.OnClickListener {
    public final CertManageFragment fragment;

    public DaldatorFragment(CertManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        this.fragment.confirmCopyCert();
    }
}
