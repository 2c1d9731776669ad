package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 인증서 갱신 실패 알림을 닫으면 실패 결과를 요청한 화면(웹 페이지)에 돌려주고 화면을 닫는다.
 */
public class RenewDialogClickListener implements DialogInterface.OnClickListener {
    public final CertIssueFragment2 owner;

    public RenewDialogClickListener(CertIssueFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogEvent(dialog, which);
        Bundle args = new Bundle();
        args.putInt(TextUnscrambler.unscrambleText(""), CertIssueFragment2.getRequestCode(this.owner));
        args.putInt(TextUnscrambler.unscrambleText(""), 1026);
        CertFragment certFragment = this.owner.getFragmentManager() == null ? null
                : (CertFragment) this.owner.getFragmentManager().findFragmentByTag(CertIssueFragment2.getBackStackTag(this.owner));
        if (certFragment != null) {
            certFragment.setSavedState(args);
        } else if (CertIssueFragment2.getNavigator(this.owner) != null) {
            CertIssueFragment2.getNavigator(this.owner).sendMessage(args);
        }
        this.owner.onBackState(272);
    }
}
