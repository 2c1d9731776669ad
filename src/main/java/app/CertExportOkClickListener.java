package app;

import android.os.Bundle;
import android.view.View;

import com.syneno.smart.ui.cert.CertExportIntroFragment;

import app.ui.CertExportFragment;
import app.ui.DeviceAuthHelper;

/**
 * 인증서 내보내기 안내 화면의 확인 버튼: 내보내기 화면 (휴대폰에서 PC 로) 을 연다.
 */
public class CertExportOkClickListener implements View.OnClickListener {
    public final CertExportIntroFragment fragment;

    public CertExportOkClickListener(CertExportIntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        String tag = CertExportIntroFragment.class.getSimpleName();
        Bundle args = new Bundle();
        args.putString(app.ui.CodedException.xorDecode(""), tag);
        args.putInt(app.ui.CodedException.xorDecode(""), 513);
        this.fragment.replaceFragment(CertExportFragment.class, args, tag, true);
    }
}
