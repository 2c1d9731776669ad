package app;

import android.view.MotionEvent;
import android.view.View;

import com.syneno.smart.ui.cert.CertManageFragment;

/**
 * 인증서 목록 스크롤이 멈췄는지 확인하는 작업을 손을 뗄 때 예약한다.
 */
public class CertListTouchListener implements View.OnTouchListener {
    public final CertManageFragment fragment;

    public CertListTouchListener(CertManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            CertManageFragment.setLoadIndex(this.fragment, this.fragment.certScroll.getScrollY());
            CertManageFragment.getUiHandler(this.fragment).postDelayed(CertManageFragment.getRefreshTask(this.fragment), 200L);
        }
        return false;
    }
}
