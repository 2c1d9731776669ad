package app;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import com.daldator.stock.DaldatorLibrary;
import com.syneno.csb.R;
import com.syneno.smart.ui.cert.CertManageFragment;

import app.ui.AlertHelper2;
import app.ui.DeviceAuthHelper;
import app.ui.LoadingDialog;

/**
 * 인증서 복사 확인: 달다토르(USIM 인증서 보관) 서비스에 접속한다. 결과는 CertManageHandler 로 온다.
 */
public class CertCopyConfirmListener implements DialogInterface.OnClickListener {
    public final CertManageFragment fragment;

    public CertCopyConfirmListener(CertManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DeviceAuthHelper.logDialogEvent(dialogInterface, which);
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.cancel();
        }
        this.fragment.loadingDialog = new LoadingDialog(this.fragment.getContext());
        this.fragment.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.fragment.loadingDialog.setCancelable(false);
        this.fragment.loadingDialog.show();

        DaldatorLibrary.acnn.setHandler(this.fragment.handler);
        if (!DaldatorLibrary.acnn.daldatorConnect(this.fragment.getContext())) {
            this.fragment.loadingDialog.dismiss();
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(R.string.default_alert_title), this.fragment.getResString(R.string.daldator_common_result_fail));
        }
    }
}
