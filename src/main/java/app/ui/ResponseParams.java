/*
 * Parses a JSON response into a result token and two name-value lists, one from each of two nested
 * objects. parseResponse has to run before the getters return parsed data. Until then, and after a
 * failed lookup, the list getters fall back to empty lists.
 */
package app.ui;

import androidx.transition.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ResponseParams {

    private String resultToken;
    private ArrayList<NameValuePair> bodyParams;
    private ArrayList<NameValuePair> headerParams;

    public ArrayList<NameValuePair> getBodyParams() {
        // The fallback is a fresh list on each call, so anything added to it is not kept.
        if (bodyParams == null) {
            return new ArrayList<NameValuePair>();
        }
        return bodyParams;
    }

    public ArrayList<NameValuePair> getHeaderParams() {
        if (headerParams == null) {
            return new ArrayList<NameValuePair>();
        }
        return headerParams;
    }

    public void parseResponse(String response) {
        // The fields are assigned in order. If a later lookup throws, the earlier fields keep
        // their new values and the later ones keep their old values. The exception is printed, not
        // rethrown.
        try {
            JSONObject resultJson = new JSONObject(response);
            resultToken = resultJson.getString(R.m(""));
            bodyParams = toNameValuePairs(resultJson.getJSONObject(androidx.legacy.coreutils.R.m("")));
            headerParams = toNameValuePairs(resultJson.getJSONObject(R.m("")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key becomes a pair whose value is value.toString(), so a nested object becomes its JSON
     * text. The order follows jsonObject.keys(), and a failure partway returns the pairs collected
     * so far.
     */
    private ArrayList<NameValuePair> toNameValuePairs(JSONObject jsonObject) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                pairs.add(new BasicNameValuePair(key, value.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pairs;
    }

    public String getResultToken() {
        return resultToken;
    }

    /**
     * Same backward alternating XOR as in MonthYearPicker, here with the keys 55 and 58.
     */
    public static String decodeXorAlt(String encodedStr) {
        final char key1 = 55;
        final char key2 = 58;
        int length = encodedStr.length();
        char[] decodedChars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            decodedChars[i] = (char) (encodedStr.charAt(i) ^ key1);
            i--;
            if (i < 0) {
                break;
            }
            decodedChars[i] = (char) (encodedStr.charAt(i) ^ key2);
        }
        return new String(decodedChars);
    }
}
