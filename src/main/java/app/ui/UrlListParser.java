/*
 * Parses a server response into an array of URLs and keeps them on a lazily created shared
 * instance. parseUrlList first runs the common parse from JsonResponseBase, which sets dataJson
 * only when the result code is a success. It then reads one string field, URL-decodes it and
 * parses the decoded text as a JSON array of objects. Each object contributes one string to urls.
 * A failure before the array is allocated leaves urls as the previous call left it.
 */
package app.ui;

import android.content.Context;

import androidx.drawerlayout.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * URL 리스트 응답 json 파서.
 */
public class UrlListParser extends JsonResponseBase
{

    // ***********************************************
    // 싱글턴
    // ***********************************************

    private static UrlListParser instance;
    /**
     * Null until a parse reaches allocation, so callers of getUrls must handle null.
     */
    private String[] urls = null;



    /**
     * 파서.
     * @param context 컨택스트
     * @param jsonString json 문자열
     * @return 성공 여부
     */
    public boolean parseUrlList(final Context context, final String jsonString)
    {
        // 공통 값 파싱
        if (parseJson(context, jsonString) == false) return false;

        try
        {
            if (dataJson == null) return false;

            final String urlDecoded = dataJson.optString(MonthYearPicker.decodeXor(""));
            if (urlDecoded == null) return false;

            // URL디코딩
            final String jsonUrlList = URLDecoder.decode(urlDecoded, R.m(""));
            final JSONArray urlArray = new JSONArray(jsonUrlList);
            // An empty array counts as failure, so urls is never replaced by a zero-length array.
            if (urlArray.length() == 0) return false;

            // The array is allocated before the loop, so a JSONException on a later element leaves
            // a partly filled array here while the method returns false.
            urls = new String[urlArray.length()];

            for (int i = 0; i < urlArray.length(); i ++)
            {
                final JSONObject urlObject = urlArray.getJSONObject(i);
                // A missing field gives an empty string, not null; for example, a two-element
                // array whose second object lacks the field yields two entries, the second empty.
                urls[i] = urlObject.optString(MonthYearPicker.decodeXor(""), "");

                // 디버깅용 메시지
                Logger2.logDebug((new StringBuilder()).insert(0, R.m("")).append(urls[i]).append(MonthYearPicker.decodeXor("")).toString());
            }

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
            Logger2.logErrorTag((new StringBuilder()).insert(0, getClass().getSimpleName()).append(MonthYearPicker.decodeXor("")).append(e.getLocalizedMessage()).toString());
            return false;
        }
    }



    // ***********************************************
    // Getter & Setter
    // ***********************************************

    /**
     * URL 리스트를 반환한다.
     * @return URL 리스트
     */
    public String[] getUrls()
    {
        return urls;
    }



    // ***********************************************
    // 싱글턴 Getter & Setter
    // ***********************************************

    /**
     * 싱글턴 인스턴스 반환.
     * @return 싱글턴 인스턴스 반환
     */
    public static UrlListParser getInstance()
    {
        // Created on the first call and reused afterwards, so urls from one parse stay visible to
        // every later caller of getInstance.
        if (instance == null) instance = new UrlListParser();
        return instance;
    }
}
