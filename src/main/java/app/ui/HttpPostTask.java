/*
 * Sends one HTTP request with a body and reports the outcome through PairCallback2.onPair as a
 * pair of strings. run opens the connection and writes the body. On status 200 it reads the whole
 * response, parses it as JSON and passes two of its fields. A non-200 status, a JSON error or an
 * I/O error passes AppToAppDefine.ERROR_DEFAULT with a message instead. run does blocking network
 * I/O on whatever thread calls it.
 */
package app.ui;

import androidx.multidex.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import kr.or.ixrirel.bankey.messenger.AppToAppDefine;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpPostTask implements Runnable {
    public final PairCallback2 callback;
    public final String body;
    public final String url;
    public final String method;

    public void run() {
        int respCode;
        byte[] readBuffer;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
            // Both limits are 15000 ms, so a stalled connect or read fails after 15 seconds with
            // an IOException and reaches the IOException branch.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(this.method);
            conn.setRequestProperty(R.m(""), androidx.versionedparcelable.R.m(""));
            conn.setRequestProperty(R.m(""), androidx.versionedparcelable.R.m(""));
            conn.setRequestProperty(R.m(""), androidx.versionedparcelable.R.m(""));
            conn.setDoOutput(true);
            conn.setDoInput(true);
            OutputStream os = conn.getOutputStream();
            // getBytes() encodes the body with the platform default charset.
            os.write(this.body.getBytes());
            os.flush();
            respCode = conn.getResponseCode();
            if (respCode == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                // Copies the stream in 1024-byte chunks until read returns -1, so a body of any
                // length is collected in full.
                while (true) {
                    int nRead = is.read(data, 0, data.length);
                    if (nRead == -1) {
                        readBuffer = buffer.toByteArray();
                        break;
                    }
                    buffer.write(data, 0, nRead);
                }
                String responseBody = new String(readBuffer);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(responseBody).toString());
                    // When json.has reports the checked key absent, the second value is the empty
                    // string rather than an exception.
                    this.callback.onPair(json.getString(androidx.versionedparcelable.R.m("")), json.has(R.m("")) ? json.getString(androidx.versionedparcelable.R.m("")) : "");
                } catch (JSONException e) {
                    // Malformed or non-object JSON, or a missing first field, ends here with the
                    // parser's message.
                    this.callback.onPair(AppToAppDefine.ERROR_DEFAULT, e.getMessage());
                }
            } else {
                this.callback.onPair(AppToAppDefine.ERROR_DEFAULT, conn.getResponseMessage());
            }
        } catch (MalformedURLException | ProtocolException e) {
            this.callback.onPair(AppToAppDefine.ERROR_DEFAULT, e.getMessage());
        } catch (IOException e) {
            this.callback.onPair(AppToAppDefine.ERROR_DEFAULT, e.getMessage());
        }
    }

    public HttpPostTask(String url, String method, String body, PairCallback2 callback) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.callback = callback;
    }
}
