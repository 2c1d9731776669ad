/*
 * Posts form-encoded parameters to a URL with Apache HttpClient and returns the response body. The
 * static decode method reverses a two-key XOR applied to alternating characters.
 */
package app.ui;

import com.google.zxing.client.android.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientHelper {
    /**
     * A 2xx reply gives its body; any exception, including BasicResponseHandler rejecting a status
     * of 300 or more, is printed and returns an empty string, the same value an empty body gives.
     */
    public String post(String url , ArrayList<NameValuePair> header , ArrayList<NameValuePair> params){
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            // Two fixed headers go first, one carrying AppConfig.getConfigText(false); addHeader
            // adds rather than replaces, so caller headers with the same names are sent alongside
            // them.
            httppost.addHeader(R.m(""), AppConfig.getConfigText(false));
            httppost.addHeader(com.google.android.gms.tasks.R.m("") , R.m(""));
            // A null header list throws inside the try and so also ends as an empty result; an
            // empty list adds nothing.
            for (NameValuePair headerParam : header) {
                httppost.addHeader(headerParam.getName() , headerParam.getValue());
            }

            // No charset is passed, so the entity uses its default encoding for the parameters.
            httppost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = client.execute(httppost);
            return new BasicResponseHandler().handleResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decode(String encoded) {
        // Walks from the last character backwards in steps of two: the last character and every
        // second one before it are XORed with 0x2b, the ones between with 0x77. For a length-5
        // input, indexes 4, 2 and 0 use 0x2b and 3 and 1 use 0x77; the output is the same length
        // as the input.
        char[] decoded = new char[encoded.length()];
        // 뒤에서부터 두 글자씩 서로 다른 키로 XOR
        for (int i = encoded.length() - 1; i >= 0; i -= 2) {
            decoded[i] = (char) (encoded.charAt(i) ^ 0x2b);
            // For odd lengths the last step lands on index 0, which has no partner before it, so
            // this check stops an index of -1.
            if (i - 1 >= 0) {
                decoded[i - 1] = (char) (encoded.charAt(i - 1) ^ 0x77);
            }
        }
        return new String(decoded);
    }

}
