package app.cert;

import com.seldanex.android.ubpay.dao.MocaDAO;
import com.seldanex.android.ubpay.mubmodule.UBMainActivity;

/**
 * 결제 화면의 문자열 표와, 페이지 주소에 붙일 사용자 번호(가입 때 서버가 준 일련번호).
 */
public class DatePickedListener {
    public static String lookup(String s) {
        return s;
    }

    public static String buildToken(UBMainActivity activity) {
        String serial = MocaDAO.getInstance(activity).getSerialNumber();
        return serial == null ? "" : serial;
    }
}
