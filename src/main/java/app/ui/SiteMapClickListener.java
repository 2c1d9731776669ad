package app.ui;

import android.view.View;

/**
 * 사이트맵 버튼: 메인 화면의 메뉴를 연다.
 */
public class SiteMapClickListener implements View.OnClickListener {
    public final CertFragment fragment;

    public SiteMapClickListener(CertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        if (this.fragment.navigator != null) {
            this.fragment.navigator.refresh();
        }
    }
}
