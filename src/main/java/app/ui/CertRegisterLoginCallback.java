package app.ui;

import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.syneno.smart.ui.cert.CertRegisterLoginFragment;

/**
 * 자주 쓰는 인증서 화면: 접근성 포커스를 제목으로 옮긴다.
 */
public class CertRegisterLoginCallback implements Runnable {
    public final CertRegisterLoginFragment owner;
    public final TextView titleView;

    public CertRegisterLoginCallback(CertRegisterLoginFragment owner, TextView titleView) {
        this.owner = owner;
        this.titleView = titleView;
    }

    @Override
    public void run() {
        this.titleView.requestFocus();
        this.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
