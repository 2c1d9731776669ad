package app.ui;

import android.os.CountDownTimer;

import com.syneno.csb.R;
import com.syneno.smart.ui.cert.CertManageFragment;

/**
 * 달다토르 앱 검증 응답을 기다리는 타이머: 시간 안에 응답이 없으면 대기를 끝내고 실패를 알린다.
 */
public class CertVerifyTimer extends CountDownTimer {
    public final CertManageFragment fragment;

    public CertVerifyTimer(CertManageFragment fragment) {
        super(30000L, 1000L);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!this.fragment.verifying) {
            return;
        }
        this.fragment.verifying = false;
        this.fragment.copying = false;
        if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.dismiss();
        }
        if (this.fragment.getContext() != null) {
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(R.string.default_alert_title), this.fragment.getResString(R.string.daldator_common_result_fail));
        }
    }
}
