package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.daldator.stock.DaldatorLibrary;
import com.syneno.csb.R;

/**
 * 유심 인증서 서비스 미가입 안내의 확인: 검증이 끝났으면 서비스 가입을 요청한다
 * (BaseMainActivity 의 DaldatorJoinDialogListener 와 같은 동작).
 */
public class RetryAction implements DialogInterface.OnClickListener {
    public final DaldatorMessageHandler2 handler;

    public RetryAction(DaldatorMessageHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (handler.activity.verifyPending) {
                Toast.makeText(handler.activity.context, handler.activity.getStringRes(R.string.daldator_common_result_wait_verify), Toast.LENGTH_LONG).show();
                return;
            }
            DaldatorLibrary.acnn.daldatorJoinReq();
        }
    }
}
