package app.ui;

import android.view.View;

/**
 * 인증서 비밀번호 변경 화면의 다음 버튼: 입력 확인 후 비밀번호를 바꾼다.
 */
public class NextClickListener implements View.OnClickListener {
    public final CertPasswordChangeFragment owner;

    public NextClickListener(CertPasswordChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        new ChangePasswordLongClickListener(this.owner).onLongClick(view);
    }
}
