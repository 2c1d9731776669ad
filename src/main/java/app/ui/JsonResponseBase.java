package app.ui;

import android.content.Context;

import androidx.media.R;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Json 응답 데이터 베이스.
 */
public class JsonResponseBase
{

    // ***********************************************
    // 상수
    // ***********************************************

    public final String label = androidx.media.R.m("");



    // ***********************************************
    // 멤버변수
    // ***********************************************

    /**
     * 응답 코드를 담은 json 파싱 객체.
     */
    public JSONObject rootJson;

    /**
     * 데이터 레벨 json 파싱 객체.
     */
    public JSONObject dataJson;

    /**
     * 응답코드.
     */
    public String resultCode;

    /**
     * 에러메시지.
     */
    public String decodedMessage;

    /**
     * URL.
     */
    public String decodedUrl;



    // ***********************************************
    // 생성자
    // ***********************************************

    /**
     * json 파서의 베이스 클래스.
     */
    public JsonResponseBase()
    {
        rootJson = null;
        dataJson = null;
        resultCode = null;
        decodedMessage = null;
        decodedUrl = null;
    }



    // ***********************************************
    // 공개 메소드
    // ***********************************************

    /**
     * json을 파싱한다.
     * @param context 컨택스트
     * @param jsonString json 문자열
     * @return 성공 여부
     */
    public boolean parseJson(final Context context, final String jsonString)
    {
        try
        {
            // 최상위 객체 파싱
            final JSONObject jsonObject = new JSONObject(jsonString).optJSONObject(androidx.cursoradapter.R.m(""));
            if (jsonObject == null) return false;

            rootJson = jsonObject.optJSONObject(R.m(""));
            if (rootJson == null) return false;

            // 호스트 서버 응답 코드
            resultCode = rootJson.optString(androidx.cursoradapter.R.m(""));

            // 응답 정상이 아니면 처리 중단.
            if (! R.m("").equals(resultCode))
            {
                decodedMessage = URLDecoder.decode(rootJson.optString(androidx.cursoradapter.R.m("")), R.m(""));
                decodedUrl = URLDecoder.decode(rootJson.optString(androidx.cursoradapter.R.m("")), R.m(""));
                return false;
            }

            // 데이터 레벨 별도 파싱
            dataJson = jsonObject.optJSONObject(androidx.cursoradapter.R.m(""));
            if (dataJson == null) return false;

            // 파싱 완료
            return true;
        }
        catch (Exception e)
        {
            // 파싱 에러
            Logger2.logErrorTag((new StringBuilder()).insert(0, R.m("")).append(e.getLocalizedMessage()).toString());
            return false;
        }
    }



    // ***********************************************
    // Getter & Setter
    // ***********************************************

    /**
     * 결과 메시지를 반환한다.
     * 에러가 있는 경우만 사용.
     * @return 결과 메시지
     */
    public String getDecodedMessage()
    {
        return decodedMessage == null ? "" : decodedMessage;
    }

    /**
     * 결과 URL 반환.
     * @return 결과 URL
     */
    public String getDecodedUrl()
    {
        return decodedUrl == null ? "" : decodedUrl;
    }

    /** Error code the server (or the parse) left, null when none. */
    public String getErrorCode()
    {
        return decodedMessage == null ? null : resultCode;
    }

    /** Error message the server (or the parse) left, null when none. */
    public String getErrorMessage()
    {
        return decodedMessage;
    }



    /**
     * 디코딩.
     * @param encoded 인코딩된 문자열
     * @return 디코딩된 문자열
     */
    public static String decodeXor(final String encoded)
    {
        // 인풋
        final int length = encoded.length();
        final char[] buff = new char[length];

        // 캐릭터 디코딩. 마지막 문자부터 두 값을 번갈아 적용한다.
        for (int i = length - 1; i >= 0; i--)
        {
            // XOR 연산
            buff[i] = (char) ((int) encoded.charAt(i) ^ (((length - 1 - i) % 2 == 0) ? 0x53 : 0x25));
        }

        // 문자열 반환
        return new String(buff);
    }
}
