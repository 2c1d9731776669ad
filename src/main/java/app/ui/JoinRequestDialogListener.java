package app.ui;

import android.content.DialogInterface;

import com.daldator.stock.DaldatorLibrary;

/**
 * 조인 요청 클릭 리스너.
 */
public class JoinRequestDialogListener implements DialogInterface.OnClickListener
{
    /**
     * 오너.
     */
    public final CertVerifyHandler owner;

    /**
     * 클릭.
     * @param dialoginterface 다이얼로그
     * @param which 버튼
     */
    public void onClick(final DialogInterface dialoginterface, final int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:

                // 유비키 조인 요청
                DaldatorLibrary.acnn.daldatorJoinReq();
                break;

            default:
                break;
        }
    }



    /**
     * 생성자.
     * @param ob 오너 핸들러.
     */
    public JoinRequestDialogListener(final CertVerifyHandler ob)
    {
        owner = ob;
    }
}
