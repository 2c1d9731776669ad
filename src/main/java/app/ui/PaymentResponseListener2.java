package app.ui;

import androidx.percentlayout.R;

import com.crashlytics.android.Crashlytics;

import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.net.data.Response;

import org.json.JSONException;
import org.json.JSONObject;

// BankPay.OnResponseListner 인터페이스를 구현
// 결제 후 응답을 처리하는 클래스 (콜백 리스너)
public class PaymentResponseListener2 implements BankPay.OnResponseListner {
    // 연결된 프래그먼트 (UI 업데이트 및 결과 처리를 위해 사용)
    public final PaymentQrFragment fragment;

    @Override
    public void OnResponseListner(Response response) {
        try {
            // 응답 데이터 로그 기록
            Logger2.logDebug(R.m("") + response);

            // Response 객체를 JSON 문자열 형태로 변환
            String json = DeviceAuthHelper.buildBankPayResponseJson(response);

            // JSON 파싱
            JSONObject jsonObject = new JSONObject(json);
            String resultCode = jsonObject.getString(KeyDecoder.decode(""));  // 결과 코드 추출
            String resultMessage = jsonObject.getString(R.m(""));  // 결과 메시지 추출

            // 응답 결과 처리
            if (!KeyDecoder.decode("").equals(resultCode)) {
                // 실패한 경우 알림 메시지 표시
                AlertHelper2.showMessage(fragment.getContext(),
                        fragment.getContext().getString(com.syneno.csb.R.string.default_alert_title),
                        resultMessage + R.m("") + resultCode + KeyDecoder.decode(""));

                return;
            }

            // 성공한 경우, 로그에 응답 내용 기록
            Logger2.logDebug(R.m("") + json);

            // JavaScript 실행을 위한 문자열 생성
            String resultMsg = KeyDecoder.decode("") + json + R.m("");

            // JavaScript 실행 로그 기록
            Logger2.logDebug(KeyDecoder.decode("") + resultMsg + R.m(""));

            // JavaScript 코드 실행
            fragment.activity.evaluateScript(resultMsg);

            fragment.activity.popFragmentAndHide();
        } catch (JSONException e) {
            // JSON 변환 오류 발생 시 오류 로그 기록
            e.printStackTrace();
            Crashlytics.logException(new CodedException(4096, e.getMessage()));
        }
    }

    // 생성자 - 연결된 프래그먼트를 받아서 초기화
    public PaymentResponseListener2(PaymentQrFragment fragment) {
        this.fragment = fragment;
    }
}
