package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertImportFragment;

/**
 * 인증서 가져오기 화면의 확인 버튼: 입력한 인증번호로 가져오기를 시작한다.
 */
public class CertImportRequestListener implements View.OnClickListener {
    public final CertImportFragment fragment;

    public CertImportRequestListener(CertImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        this.fragment.requestImport();
    }
}
