package app.ui;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

/**
 * postWork of the work page: the page hands a form (address, form fields, headers) that is POSTed to the
 * server in the background; the server's answer goes back to the page's script.
 */
public class WorkRunnable implements Runnable {
    public final WebWorkJsBridge bridge;
    public final String json;

    public WorkRunnable(WebWorkJsBridge bridge, String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        final ResponseParams params = new ResponseParams();
        params.parseResponse(this.json);
        final String url = params.getResultToken();
        if (url == null || url.length() == 0) {
            Logger2.logErrorTag(ResponseParams.decodeXorAlt("") + this.json);
            return;
        }
        final ArrayList<NameValuePair> header = params.getHeaderParams();
        final ArrayList<NameValuePair> body = params.getBodyParams();
        this.bridge.fragment.suspendLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = new HttpClientHelper().post(url, header, body);
                Logger2.logDebug(ResponseParams.decodeXorAlt("") + answer);
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bridge.fragment.resumeLoading();
                        bridge.fragment.runScript(ResponseParams.decodeXorAlt("") + answer + ResponseParams.decodeXorAlt(""));
                    }
                });
            }
        }).start();
    }
}
