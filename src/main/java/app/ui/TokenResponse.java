package app.ui;

import android.content.Context;

import androidx.coordinatorlayout.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;

/**
 * 토큰 응답 json 파서.
 */
public class TokenResponse extends JsonResponseBase
{
    // ***********************************************
    // 상수
    // ***********************************************

    public final String key = R.m("");



    // ***********************************************
    // 멤버변수
    // ***********************************************

    /**
     * 리프레시 토큰.
     */
    private String refreshToken = null;

    /**
     * 엑세스 토큰.
     */
    private String accessToken = null;



    // ***********************************************
    // 싱글턴
    // ***********************************************

    private static TokenResponse instance;



    /**
     * 파서.
     * @param context 컨택스트
     * @param jsonString json 문자열
     * @return 성공 여부
     */
    public boolean parseTokens(final Context context, final String jsonString)
    {
        // 공통 값 파싱
        if (parseJson(context, jsonString) == false) return false;

        try
        {
            if (dataJson == null) return false;

            // 응답 코드 및 메시지 파싱
            final String bizCode = dataJson.getString(R.m(""));
            final String urlDecoded = URLDecoder.decode(dataJson.getString(androidx.versionedparcelable.R.m("")), R.m(""));

            // 응답 정상이 아니면 처리 중단.
            if (androidx.versionedparcelable.R.m("").equalsIgnoreCase(bizCode) == false)
            {
                decodedMessage = urlDecoded;
                decodedUrl = bizCode;
                return false;
            }

            // 토큰 정보 파싱
            accessToken = dataJson.getString(R.m(""));
            refreshToken = dataJson.getString(androidx.versionedparcelable.R.m(""));

            // 파싱 완료
            return true;
        }
        catch (UnsupportedEncodingException e)
        {
            // 파싱 에러
            Logger2.logErrorTag((new StringBuilder()).insert(0, getClass().getSimpleName()).append(R.m("")).append(e.getLocalizedMessage()).toString());
            return false;
        }
        catch (JSONException e)
        {
            // 파싱 에러
            Logger2.logErrorTag((new StringBuilder()).insert(0, getClass().getSimpleName()).append(androidx.versionedparcelable.R.m("")).append(e.getLocalizedMessage()).toString());
            return false;
        }
    }



    // ***********************************************
    // Getter & Setter
    // ***********************************************

    /**
     * 리프레시 토큰을 반환한다.
     * @return 리프레시 토큰
     */
    public String getRefreshToken()
    {
        return refreshToken;
    }

    /**
     * 액세스 토큰을 반환한다.
     * @return 액세스 토큰
     */
    public String getAccessToken()
    {
        return accessToken;
    }



    // ***********************************************
    // 싱글턴 Getter & Setter
    // ***********************************************

    /**
     * 싱글턴 인스턴스 반환.
     * @return 싱글턴 인스턴스 반환
     */
    public static TokenResponse getInstance()
    {
        if (instance == null) instance = new TokenResponse();
        return instance;
    }
}
